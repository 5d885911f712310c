/*
 * Negative-button handler for the dialog built by MessageDialogTask; it only dismisses the dialog,
 * so the activity stays open and its result is unchanged.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.DialogInterface;

final class DismissClickListener
  implements DialogInterface.OnClickListener
{
  final MessageDialogTask owner;

  DismissClickListener(MessageDialogTask paramMessageDialogTask)
  {
    this.owner = paramMessageDialogTask;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
  }
}
