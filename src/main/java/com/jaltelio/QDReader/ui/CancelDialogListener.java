/*
 * Negative-button listener for BuyChapterDialogTask's dialog; its onClick does nothing, so the
 * click only closes the dialog.
 */
package com.jaltelio.QDReader.ui;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
   final BuyChapterDialogTask host;

   CancelDialogListener(BuyChapterDialogTask host) {
      this.host = host;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
   }
}
