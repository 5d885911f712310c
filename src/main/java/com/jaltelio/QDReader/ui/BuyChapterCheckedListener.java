/*
 * Reacts to the two switches on the chapter purchase screen. The auto-buy switch stores "1" or "0"
 * under SettingAutoBuy plus the book id, so the choice is kept per book. The update-notify switch
 * hands off to the activity without passing the new state.
 */
package com.jaltelio.QDReader.ui;

import android.widget.CompoundButton;

import com.jaltelio.QDReader_C1460788.R;

final class BuyChapterCheckedListener implements CompoundButton.OnCheckedChangeListener {
   final BuyChapterActivity activity;

   BuyChapterCheckedListener(BuyChapterActivity activity) {
      this.activity = activity;
   }

   public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
      if(button.getId() == R.id.buychapter_main_autobuy) {
         this.activity.getDataAccess().putString("SettingAutoBuy" + this.activity.bookId, isChecked ? "1" : "0");
      } else if(button.getId() == R.id.buychapter_main_updatenotify) {
         BuyChapterActivity.doUpdateNotify(this.activity);
      }

   }
}
