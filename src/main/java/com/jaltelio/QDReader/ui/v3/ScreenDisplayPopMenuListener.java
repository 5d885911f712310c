/*
 * Persists the pop-menu switch under SettingPopMenu on every change. It uses the same 1/0 strings
 * as the other display switches, but maps them the other way round.
 */
package com.jaltelio.QDReader.ui.v3;

import android.widget.CompoundButton;

import com.jaltelio.QDReader.DataAccess.BookCacheHelper;

final class ScreenDisplayPopMenuListener implements CompoundButton.OnCheckedChangeListener {
   final ScreenDisplayActivity activity;

   ScreenDisplayPopMenuListener(ScreenDisplayActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
      BookCacheHelper dataAccess = this.activity.getDataAccess();
      // This setting is stored inverted relative to the switch state.
      String value;
      if(isChecked) {
         value = "0";
      } else {
         value = "1";
      }

      // Readers of SettingPopMenu must treat "0" as the checked state.
      dataAccess.putString("SettingPopMenu", value);
   }
}
