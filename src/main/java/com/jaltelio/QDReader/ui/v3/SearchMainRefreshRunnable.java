package com.jaltelio.QDReader.ui.v3;

/**
 * Lets the activity's sort-tag refresh be posted as a Runnable.
 */
final class SearchMainRefreshRunnable implements Runnable {
   final SearchMainActivity activity;

   SearchMainRefreshRunnable(SearchMainActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void run() {
      this.activity.updateSortSelection();
   }
}
