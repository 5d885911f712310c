/*
 * On each click, passes this listener's activity to the static clearHistory. The clicked view is
 * not examined, so whatever is cleared depends only on the activity.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;

/**
 * Delegates to the activity's static clearHistory helper.
 */
final class SearchMainStaticActionListener implements View.OnClickListener {
   final SearchMainActivity activity;

   SearchMainStaticActionListener(SearchMainActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      SearchMainActivity.clearHistory(this.activity);
   }
}
