/*
 * Saves the volume-key paging switch under SettingVolumeKeyPage on every change, writing "1" when
 * checked and "0" when not.
 */
package com.jaltelio.QDReader.ui.v3;

import android.widget.CompoundButton;

final class VolumeKeyCheckListener
  implements CompoundButton.OnCheckedChangeListener
{
  final MoreActivity activity;

  VolumeKeyCheckListener(MoreActivity paramMoreActivity)
  {
    this.activity = paramMoreActivity;
  }

  public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean)
  {
    this.activity.getDataAccess().putString("SettingVolumeKeyPage", paramBoolean ? "1" : "0");
  }
}
