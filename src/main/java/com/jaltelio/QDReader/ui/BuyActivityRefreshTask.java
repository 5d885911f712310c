/*
 * Runnable that moves dragableSpace to the screen at defaultScreenIndex, reading the index when it
 * runs rather than when it is created.
 */
package com.jaltelio.QDReader.ui;

final class BuyActivityRefreshTask implements Runnable {
   final BuyActivity activity;

   BuyActivityRefreshTask(BuyActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void run() {
      this.activity.dragableSpace.setCurrentScreen(this.activity.defaultScreenIndex);
   }
}
