/*
 * Opens the filter screen with request code 1, so its result returns to the activity's
 * onActivityResult under that code. It passes along any filter the book list already holds.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.Intent;
import android.view.View;

final class SearchFilterClickListener implements View.OnClickListener {
   final SearchMainActivity activity;

   SearchFilterClickListener(SearchMainActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      Intent intent = new Intent(this.activity, BigSearchHeaderView_FliterActivity.class);
      // Both checks are needed because filterJson is read off bookListView. If either is null, the
      // filter screen starts with no preset filter.
      if(!(this.activity.bookListView == null) && !(this.activity.bookListView.filterJson == null)) {
         intent.putExtra("BigSearchFilterJson", this.activity.bookListView.filterJson.toString());
      }

      this.activity.startActivityForResult(intent, 1);
   }
}
