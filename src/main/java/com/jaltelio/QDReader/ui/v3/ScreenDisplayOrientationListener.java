/*
 * Persists the orientation switch. Each change writes SettingScreenOrientation through the
 * activity's data-access object, using "1" for checked and "0" for unchecked. No rotation is
 * requested here.
 */
package com.jaltelio.QDReader.ui.v3;

import android.widget.CompoundButton;

import com.jaltelio.QDReader.DataAccess.BookCacheHelper;

final class ScreenDisplayOrientationListener implements CompoundButton.OnCheckedChangeListener {
   final ScreenDisplayActivity activity;

   ScreenDisplayOrientationListener(ScreenDisplayActivity activity) {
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

      // The value is saved as a string, with the same 1/0 encoding as the full-screen switch.
      dataAccess.putString("SettingScreenOrientation", value);
   }
}
