/*
 * Click listener that re-runs the static refreshHotWords for its activity. SearchTopsHandler makes
 * this same call after loading hot words.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;

final class SearchMainStaticClickListener implements View.OnClickListener {
   final SearchMainActivity activity;

   SearchMainStaticClickListener(SearchMainActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      SearchMainActivity.refreshHotWords(this.activity);
   }
}
