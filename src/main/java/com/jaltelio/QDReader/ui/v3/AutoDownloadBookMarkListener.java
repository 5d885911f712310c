/*
 * Saves the auto-download-bookmark switch on every change, writing "1" when checked and "0" when
 * not, because the settings store keeps this flag as a string.
 */
package com.jaltelio.QDReader.ui.v3;

import android.widget.CompoundButton;

final class AutoDownloadBookMarkListener
  implements CompoundButton.OnCheckedChangeListener
{
  final MoreActivity activity;

  AutoDownloadBookMarkListener(MoreActivity paramMoreActivity)
  {
    this.activity = paramMoreActivity;
  }

  public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean)
  {
    this.activity.getDataAccess().putString("SettingAutoDownloadBookMark", paramBoolean ? "1" : "0");
  }
}
