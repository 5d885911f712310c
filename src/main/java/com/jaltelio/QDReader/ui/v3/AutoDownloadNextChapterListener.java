/*
 * Saves the auto-download-next-chapter switch on every change, writing "1" when checked and "0"
 * when not, because the settings store keeps this flag as a string.
 */
package com.jaltelio.QDReader.ui.v3;

import android.widget.CompoundButton;

final class AutoDownloadNextChapterListener
  implements CompoundButton.OnCheckedChangeListener
{
  final MoreActivity activity;

  AutoDownloadNextChapterListener(MoreActivity paramMoreActivity)
  {
    this.activity = paramMoreActivity;
  }

  public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean)
  {
    this.activity.getDataAccess().putString("SettingAutoDownloadNextChapter", paramBoolean ? "1" : "0");
  }
}
