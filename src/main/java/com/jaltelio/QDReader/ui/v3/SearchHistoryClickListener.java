package com.jaltelio.QDReader.ui.v3;

import android.view.View;
import android.widget.TextView;

final class SearchHistoryClickListener implements View.OnClickListener {
   final SearchMainActivity activity;

   SearchHistoryClickListener(SearchMainActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      TextView textView = (TextView)view;
      // Taps are ignored until keywordCallback is set; the tapped view's text is the keyword.
      if(this.activity.keywordCallback != null) {
         this.activity.keywordCallback.onKeywordSelected(textView.getText().toString());
      }

   }
}
