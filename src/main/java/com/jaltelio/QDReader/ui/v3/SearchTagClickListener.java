package com.jaltelio.QDReader.ui.v3;

import android.view.View;

final class SearchTagClickListener implements View.OnClickListener {
   final SearchMainActivity activity;

   SearchTagClickListener(SearchMainActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      SearchTagHolder holder = (SearchTagHolder)view.getTag();
      this.activity.currentSortValue = holder.rankerValue;
      // urlSuffix is rebuilt on each tap, so only the latest sort value is sent.
      this.activity.urlSuffix = "&ranker=" + this.activity.currentSortValue;
      // Appending a null requestUrl would add the text "null" to the URL.
      if(this.activity.requestUrl == null) {
         this.activity.showSearchResult("http://api.novels.example/api/SearchBooksRmt.ashx" + this.activity.queryParams + this.activity.urlSuffix);
      } else {
         this.activity.showSearchResult("http://api.novels.example/api/SearchBooksRmt.ashx" + this.activity.queryParams + this.activity.urlSuffix + this.activity.requestUrl);
      }

      this.activity.updateSortSelection();
   }
}
