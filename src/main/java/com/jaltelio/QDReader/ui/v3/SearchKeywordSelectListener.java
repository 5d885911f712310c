/*
 * Keyword callback that sets the search box text first and only then calls the activity's
 * doSearch.
 */
package com.jaltelio.QDReader.ui.v3;

final class SearchKeywordSelectListener implements SearchKeywordCallback {
   final SearchMainActivity activity;

   SearchKeywordSelectListener(SearchMainActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onKeywordSelected(String keyword) {
      this.activity.keywordEditText.setText(keyword);
      this.activity.doSearch();
   }
}
