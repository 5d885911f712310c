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
      // The progress argument is replaced by the bar's current value.
      progress = seekBar.getProgress();
      ScreenDisplayActivity.getLightText(this.activity).setText((new StringBuilder(String.valueOf(progress))).append("%").toString());
      // A negative progress falls back to the system brightness.
      if(progress < 0) {
         this.activity.getDataAccess().putSetting("SettingSystemBrightness", "1");
      } else {
         this.activity.getDataAccess().putSetting("SettingSystemBrightness", "0");
         BookCacheHelper dataAccess = this.activity.getDataAccess();
         // The stored brightness is one higher than the shown percent: progress 0 shows "0%" and
         // saves "1", progress 49 saves "50".
         ++progress;
         dataAccess.putSetting("SettingBrightness", String.valueOf(progress));
      }
   }

   @Override
   public final void onStartTrackingTouch(SeekBar seekBar) {
   }

   @Override
   public final void onStopTrackingTouch(SeekBar seekBar) {
   }
}
