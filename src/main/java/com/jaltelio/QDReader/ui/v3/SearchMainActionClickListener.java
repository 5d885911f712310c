/*
 * Click listener that starts a search through the activity's doSearch. It ignores which view was
 * clicked.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;

final class SearchMainActionClickListener implements View.OnClickListener {
   final SearchMainActivity activity;

   SearchMainActionClickListener(SearchMainActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      this.activity.doSearch();
   }
}
