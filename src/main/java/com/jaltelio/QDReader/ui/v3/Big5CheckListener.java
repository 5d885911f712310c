/*
 * Saves the Big5 switch under SettingBig5 each time it changes, writing "1" when checked and "0"
 * when not; no other setting is touched.
 */
package com.jaltelio.QDReader.ui.v3;

import android.widget.CompoundButton;

final class Big5CheckListener
  implements CompoundButton.OnCheckedChangeListener
{
  final MoreActivity activity;

  Big5CheckListener(MoreActivity paramMoreActivity)
  {
    this.activity = paramMoreActivity;
  }

  public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean)
  {
    this.activity.getDataAccess().putString("SettingBig5", paramBoolean ? "1" : "0");
  }
}
