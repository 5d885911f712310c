package com.jaltelio.QDReader.ui.v3;

import android.view.View;

final class LoadMoreClickListener
  implements View.OnClickListener
{
  final HotBookActivity activity;

  LoadMoreClickListener(HotBookActivity paramHotBookActivity)
  {
    this.activity = paramHotBookActivity;
  }

  public final void onClick(View paramView)
  {
    // Advances the page before the request, so loadBooks asks for the next page.
    this.activity.pageIndex = (1 + this.activity.pageIndex);
    // HotBookHandler restores the footer text once the reply arrives.
    this.activity.footerNameText.setText("加载中...");
    this.activity.loadBooks();
  }
}
