/*
 * Holds one sort tag's name and ranker value, read back from a view's tag when that tag is tapped.
 */
package com.jaltelio.QDReader.ui.v3;

final class SearchTagHolder {
   final SearchMainActivity activity;
   public String name;
   public String rankerValue;

   private SearchTagHolder(SearchMainActivity activity) {
      this.activity = activity;
   }

   SearchTagHolder(SearchMainActivity activity, byte ignored) {
      this(activity);
   }
}
