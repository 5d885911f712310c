/*
 * Spinner selection listener that shows a warning toast when the chosen position is outside 0 to
 * recommendArray.length() - 2; selecting nothing has no effect.
 */
package com.jaltelio.QDReader.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

final class DailyReadingSpinnerListener implements AdapterView.OnItemSelectedListener {
   final DailyReadingActivity activity;

   DailyReadingSpinnerListener(DailyReadingActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
      // With 5 entries, positions 4 and above trigger the toast, so the last entry already counts
      // as past the end.
      if(position < 0 || position >= this.activity.recommendArray.length() - 1) {
    	  Toast.makeText(this.activity, "不可以再滑动了！", 2000).show();
      }

   }

   @Override
   public final void onNothingSelected(AdapterView<?> parent) {
      String.valueOf("onNothingSelected");
   }
}
