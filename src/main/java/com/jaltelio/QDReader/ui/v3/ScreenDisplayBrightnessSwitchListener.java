/*
 * Toggles between system and manual brightness. Checking the switch hides the seek bar and stores
 * SettingSystemBrightness as "1". Unchecking shows the bar again and stores "0". The brightness
 * seek listener writes the same key.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;
import android.widget.CompoundButton;

import com.jaltelio.QDReader.DataAccess.SettingsStore;

final class ScreenDisplayBrightnessSwitchListener implements CompoundButton.OnCheckedChangeListener {
   final ScreenDisplayActivity activity;

   ScreenDisplayBrightnessSwitchListener(ScreenDisplayActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
      if(isChecked) {
         // GONE also frees the bar's layout space, not just its pixels.
         this.activity.brightnessSeekBar.setVisibility(View.GONE);
         SettingsStore.putString(this.activity.getDataAccess(), "SettingSystemBrightness", "1");
      } else {
         this.activity.brightnessSeekBar.setVisibility(View.VISIBLE);
         SettingsStore.putString(this.activity.getDataAccess(), "SettingSystemBrightness", "0");
      }

   }
}
