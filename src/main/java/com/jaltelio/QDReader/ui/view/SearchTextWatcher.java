/*
 * Reloads the controller's book list on each text change, passing the whole current text as the
 * keyword. The before-change and after-change callbacks are left empty.
 */
package com.jaltelio.QDReader.ui.view;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher {
    final BookListController outer;

    SearchTextWatcher(BookListController bookListController) {
        this.outer = bookListController;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // Runs on every edit, including deletions down to an empty string.
        this.outer.loadBookList(charSequence.toString());
    }
}
