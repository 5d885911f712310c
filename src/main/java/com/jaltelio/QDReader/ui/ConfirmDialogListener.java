/*
 * Dialog button listener for ChapterBuyHelper. On click it checks network availability for the
 * helper's activity and, only when the network is down, shows the stored message through the
 * activity's toastHelper.
 */
package com.jaltelio.QDReader.ui;

import android.content.DialogInterface;

import com.jaltelio.QDReader.util.NetworkUtil;

final class ConfirmDialogListener implements DialogInterface.OnClickListener {
   final ChapterBuyHelper host;
   private final String message;

   ConfirmDialogListener(ChapterBuyHelper host, String message) {
      this.host = host;
      this.message = message;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      if(!NetworkUtil.isNetworkAvailable(ChapterBuyHelper.getActivity(this.host))) {
         ChapterBuyHelper.getActivity(this.host).toastHelper.showMessage(ChapterBuyHelper.getActivity(this.host), this.message, 1);
      }
   }
}
