/*
 * Saves the download-vibrate switch as "1" or "0" each time it changes, and also marks
 * SettingNewIcon9.
 */
package com.jaltelio.QDReader.ui.v3;

import android.widget.CompoundButton;

final class DownloadVibrateListener
  implements CompoundButton.OnCheckedChangeListener
{
  final MoreActivity activity;

  DownloadVibrateListener(MoreActivity paramMoreActivity)
  {
    this.activity = paramMoreActivity;
  }

  public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean)
  {
    this.activity.getDataAccess().putString("SettingDownloadVibrate", paramBoolean ? "1" : "0");
    // SettingNewIcon9 becomes "1" on every change, whichever way the switch moved.
    this.activity.getDataAccess().putString("SettingNewIcon9", "1");
  }
}
