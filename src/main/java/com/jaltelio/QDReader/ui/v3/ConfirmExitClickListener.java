/*
 * Positive-button handler for the dialog built by MessageDialogTask: it dismisses the dialog, then
 * sets RESULT_OK (-1) on the owner's activity and finishes it, so the caller receives that result.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.DialogInterface;

final class ConfirmExitClickListener
  implements DialogInterface.OnClickListener
{
  final MessageDialogTask owner;

  ConfirmExitClickListener(MessageDialogTask paramMessageDialogTask)
  {
    this.owner = paramMessageDialogTask;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
    this.owner.activity.setResult(-1);
    this.owner.activity.finish();
  }
}
