/*
 * Ends the whole process with System.exit(0) when the dialog button is pressed; the owning restart
 * listener supplies the activity whose HD check box is referenced.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.DialogInterface;

final class ExitAndCheckListener
  implements DialogInterface.OnClickListener
{
  final MoreRestartClickListener owner;

  ExitAndCheckListener(MoreRestartClickListener paramMoreRestartClickListener)
  {
    this.owner = paramMoreRestartClickListener;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    System.exit(0);
    MoreActivity.getHdCheckBox(MoreRestartClickListener.getActivity(this.owner)).setChecked(true);
  }
}
