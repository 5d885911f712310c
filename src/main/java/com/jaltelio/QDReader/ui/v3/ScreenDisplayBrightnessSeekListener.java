/*
 * Maps the brightness seek bar onto stored display settings. Each progress change updates the
 * percentage label and then writes two values through the activity's data-access object: the
 * system-brightness flag, and, when the flag is cleared, the manual level.
 */
package com.jaltelio.QDReader.ui.v3;

import android.widget.SeekBar;

import com.jaltelio.QDReader.DataAccess.BookCacheHelper;

final class ScreenDisplayBrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {
   final ScreenDisplayActivity activity;

   ScreenDisplayBrightnessSeekListener(ScreenDisplayActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      // The callback's progress argument is replaced by the bar's current value, and later steps
      // read only that value.
      progress = seekBar.getProgress();
      ScreenDisplayActivity.getLightText(this.activity).setText((new StringBuilder(String.valueOf((progress + 1) * 10))).append("%").toString());
      // A negative progress falls back to the system brightness.
      if(progress < 0) {
         this.activity.getDataAccess().putString("SettingSystemBrightness", "1");
      } else {
         // Moving the bar saves "0" for the flag before the level, so dragging it turns system
         // brightness off in storage.
         this.activity.getDataAccess().putString("SettingSystemBrightness", "0");
         BookCacheHelper dataAccess = this.activity.getDataAccess();
         // The stored brightness is the reader's level 1..10: progress 0 shows "10%" and saves
         // "1", progress 9 saves "10".
         ++progress;
         dataAccess.putString("SettingBrightness", String.valueOf(progress));
      }
   }

   @Override
   public final void onStartTrackingTouch(SeekBar seekBar) {
   }

   @Override
   public final void onStopTrackingTouch(SeekBar seekBar) {
   }
}
