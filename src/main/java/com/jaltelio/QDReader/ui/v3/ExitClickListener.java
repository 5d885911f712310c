package com.jaltelio.QDReader.ui.v3;

import android.content.DialogInterface;

/**
 * Resets the settings and exits the app when a dialog button is pressed.
 */
final class ExitClickListener
  implements DialogInterface.OnClickListener
{
  final MoreClickListener owner;

  ExitClickListener(MoreClickListener paramMoreClickListener)
  {
    this.owner = paramMoreClickListener;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // The settings are cleared, then the whole process ends, so the next start reads the defaults.
    MoreClickListener.getActivity(this.owner).getDataAccess().clearSettings();
    System.exit(0);
  }
}
