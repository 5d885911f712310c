/*
 * Footer click handler that shows the loading text, advances pageNumber and starts loading the
 * next page of chapters.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;

final class RetryClickListener
  implements View.OnClickListener
{
  final BuyChapterView buyChapterView;

  RetryClickListener(BuyChapterView buyChapterView)
  {
    this.buyChapterView = buyChapterView;
  }

  @Override
  public final void onClick(View view)
  {
    this.buyChapterView.tvFooter.setText("加载中...");
    this.buyChapterView.pageNumber++;
    BuyChapterView.startLoadChapters(this.buyChapterView);
  }
}
