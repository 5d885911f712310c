/*
 * Skip button for the cover ad: it cancels countDownTimer, opens MainGroupActivity and finishes
 * the ad screen, so back does not return to it.
 */
package com.jaltelio.QDReader.ui;

import android.content.Intent;
import android.view.View;

final class CoverAdSkipListener implements View.OnClickListener {
   final CoverADActivity activity;

   CoverAdSkipListener(CoverADActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      this.activity.countDownTimer.cancel();
      Intent intent = new Intent(this.activity.context, MainGroupActivity.class);
      this.activity.startActivity(intent);
      this.activity.finish();
   }
}
