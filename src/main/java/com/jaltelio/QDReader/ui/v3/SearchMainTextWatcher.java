/*
 * Switches the search button label while the keyword box is edited. The before and after callbacks
 * do nothing; onTextChanged picks the label from the box's current content.
 */
package com.jaltelio.QDReader.ui.v3;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchMainTextWatcher implements TextWatcher {
   final SearchMainActivity activity;

   SearchMainTextWatcher(SearchMainActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void afterTextChanged(Editable editable) {
   }

   @Override
   public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
   }

   @Override
   public final void onTextChanged(CharSequence text, int start, int before, int count) {
      // Reads the edit text directly rather than the callback's text. Whitespace alone still
      // counts as non-empty and gets the "搜索" label.
      if(!this.activity.keywordEditText.getText().toString().equals("")) {
         this.activity.searchButton.setText("搜索");
      } else {
         this.activity.searchButton.setText("返回");
      }
   }
}
