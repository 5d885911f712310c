package com.jaltelio.QDReader.ui.v3;

import android.content.DialogInterface;

/**
 * Exits the app when a dialog button is pressed.
 */
final class ExitClickListener
  implements DialogInterface.OnClickListener
{
  final CoverRecommendClickListener owner;

  ExitClickListener(CoverRecommendClickListener paramCoverRecommendClickListener)
  {
    this.owner = paramCoverRecommendClickListener;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // Ends the whole process, not only the activity, whatever button index is passed.
    System.exit(0);
  }
}
