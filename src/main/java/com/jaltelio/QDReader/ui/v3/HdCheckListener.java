/*
 * Saves the HD switch under SettingHD each time it changes, writing "1" when checked and "0" when
 * not.
 */
package com.jaltelio.QDReader.ui.v3;

import android.widget.CompoundButton;

final class HdCheckListener
  implements CompoundButton.OnCheckedChangeListener
{
  final MoreActivity activity;

  HdCheckListener(MoreActivity paramMoreActivity)
  {
    this.activity = paramMoreActivity;
  }

  public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean)
  {
    this.activity.getDataAccess().putString("SettingHD", paramBoolean ? "1" : "0");
  }
}
