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
      // rankerQuery is rebuilt on each tap, so only the latest sort value is sent.
      this.activity.rankerQuery = "&ranker=" + this.activity.currentSortValue;
      // Appending a null extraParam would add the text "null" to the URL.
      if(this.activity.extraParam == null) {
         this.activity.showSearchResult("http://api.novels.example/api/SearchBooksRmt.ashx" + this.activity.queryParams + this.activity.rankerQuery);
      } else {
         this.activity.showSearchResult("http://api.novels.example/api/SearchBooksRmt.ashx" + this.activity.queryParams + this.activity.rankerQuery + this.activity.extraParam);
      }

      this.activity.refresh();
   }
}
