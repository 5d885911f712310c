/*
 * Reports loading state by showing and hiding the activity's scrollArrow view. showLoading makes
 * it visible; hideLoading sets it to GONE, so it takes no layout space.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;

import com.jaltelio.QDReader.ui.widget.LoadingStateListener;

final class SearchMainLoadingListener implements LoadingStateListener {
   final SearchMainActivity activity;

   SearchMainLoadingListener(SearchMainActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void showLoading() {
      this.activity.scrollArrow.setVisibility(View.VISIBLE);
   }

   @Override
   public final void hideLoading() {
      this.activity.scrollArrow.setVisibility(View.GONE);
   }
}
