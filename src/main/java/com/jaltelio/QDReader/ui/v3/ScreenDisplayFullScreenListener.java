/*
 * Persists the full-screen switch. Each change writes SettingFullScreen through the activity's
 * data-access object, using "1" for checked and "0" for unchecked. Nothing is applied to the
 * window here.
 */
package com.jaltelio.QDReader.ui.v3;

import android.widget.CompoundButton;

import com.jaltelio.QDReader.DataAccess.BookCacheHelper;

final class ScreenDisplayFullScreenListener implements CompoundButton.OnCheckedChangeListener {
   final ScreenDisplayActivity activity;

   ScreenDisplayFullScreenListener(ScreenDisplayActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
      BookCacheHelper dataAccess = this.activity.getDataAccess();
      String value;
      if(isChecked) {
         value = "1";
      } else {
         value = "0";
      }

      // The value is saved as a string, not a boolean.
      dataAccess.putString("SettingFullScreen", value);
   }
}
