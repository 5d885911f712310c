/*
 * Click listener that re-runs the search through the activity's doSearch. It ignores which view
 * was clicked.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;

final class SearchMainRetryClickListener implements View.OnClickListener {
   final SearchMainActivity activity;

   SearchMainRetryClickListener(SearchMainActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      this.activity.doSearch();
   }
}
