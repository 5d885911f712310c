package com.jaltelio.QDReader.ui;

import android.content.DialogInterface;
import android.view.View;

final class BuyChapterConfirmListener implements DialogInterface.OnClickListener {
   final BuyChapterActivity activity;
   private final String text;

   BuyChapterConfirmListener(BuyChapterActivity activity, String text) {
      this.activity = activity;
      this.text = text;
   }

   /**
    * Shows the loading layout and hides the content, then starts the buy thread with mode 3 and the
    * confirmed text.
    */
   public final void onClick(DialogInterface dialog, int which) {
      this.activity.loadingLayout.setVisibility(View.VISIBLE);
      this.activity.contentLayout.setVisibility(View.GONE);
      BuyChapterActivity.startBuyThread(this.activity, 3, 0, this.text);
   }
}
