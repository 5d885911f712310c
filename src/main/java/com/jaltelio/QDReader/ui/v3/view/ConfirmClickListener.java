package com.jaltelio.QDReader.ui.v3.view;

import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener
{
  final ConfirmDialogOwner owner;

  ConfirmClickListener(ConfirmDialogOwner paramConfirmDialogOwner)
  {
    this.owner = paramConfirmDialogOwner;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // The dialog is dismissed before the activity is told, so it closes whatever onConfirmed does.
    paramDialogInterface.dismiss();
    ConfirmDialogOwner.getOwner(this.owner).activity.onConfirmed();
  }
}
