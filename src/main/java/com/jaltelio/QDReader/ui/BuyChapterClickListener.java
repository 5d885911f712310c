package com.jaltelio.QDReader.ui;

import android.view.View;

final class BuyChapterClickListener implements View.OnClickListener {
   final BuyChapterActivity activity;

   BuyChapterClickListener(BuyChapterActivity activity) {
      this.activity = activity;
   }

   public final void onClick(View view) {
      this.activity.footerNameText.setText("加载中...");
      // loadStatus is raised before loading, so the load thread fetches the next page.
      ++this.activity.loadStatus;
      BuyChapterActivity.runLoadThread(this.activity);
   }
}
