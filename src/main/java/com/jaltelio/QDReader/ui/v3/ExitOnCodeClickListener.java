/*
 * Button handler for RentDialogRunnable's dialog: it dismisses the dialog on every click, and when
 * the owning activity was started with request code 107 it also sets RESULT_OK (-1) and finishes
 * the activity.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.DialogInterface;

final class ExitOnCodeClickListener
  implements DialogInterface.OnClickListener
{
  final RentDialogRunnable owner;

  ExitOnCodeClickListener(RentDialogRunnable paramRentDialogRunnable)
  {
    this.owner = paramRentDialogRunnable;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // Only request code 107 closes the activity with RESULT_OK
    if (this.owner.activity.requestCode == 107)
    {
      paramDialogInterface.dismiss();
      this.owner.activity.setResult(-1);
      this.owner.activity.finish();
    }
    else
    {
      paramDialogInterface.dismiss();
    }
  }
}
