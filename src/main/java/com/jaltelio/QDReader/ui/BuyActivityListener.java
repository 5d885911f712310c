/*
 * Relays price events from the buy page to the buy activity. A price change refreshes the
 * activity's buttons using its current unit-lease flag, and cancel does nothing.
 */
package com.jaltelio.QDReader.ui;

import android.view.View;

import com.jaltelio.QDReader.ui.view.BuyPageListener;

final class BuyActivityListener implements BuyPageListener {
   final BuyActivity activity;

   BuyActivityListener(BuyActivity activity) {
      this.activity = activity;
   }

   public final void onCancel(int value) {
   }

   @Override
   public final void onGetButtonRelated(int price, View view) {
      BuyActivity.refreshButtons(this.activity, price, this.activity.hasUnitLease);
   }
}
