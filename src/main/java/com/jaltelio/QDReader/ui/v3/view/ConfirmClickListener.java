/*
 * Dismisses a dialog and makes a purchase screen reload its purchase data. The activity comes from
 * the outer object of a DataLoadedRunnable or an ExtendBagDialogTask, whichever built the
 * listener.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.DialogInterface;

import com.jaltelio.QDReader.ui.BuyActivity;

final class ConfirmClickListener implements DialogInterface.OnClickListener
{
  final BuyActivity activity;

  ConfirmClickListener(DataLoadedRunnable paramDataLoadedRunnable)
  {
    this.activity = DataLoadedRunnable.getOuter(paramDataLoadedRunnable).activity;
  }

  ConfirmClickListener(ExtendBagDialogTask paramExtendBagDialogTask)
  {
    this.activity = ExtendBagDialogTask.getOwner(paramExtendBagDialogTask).activity;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // The dialog is dismissed before the purchase screen reloads what the user owns.
    paramDialogInterface.dismiss();
    this.activity.loadBuyInfo();
  }
}
