/*
 * Sends the search field's full current text to BooksView.searchBooks on each change; the before
 * and after callbacks do nothing.
 */
package com.jaltelio.QDReader.ui.view;

import android.text.Editable;
import android.text.TextWatcher;

final class BooksSearchTextWatcher implements TextWatcher {
	final BooksView panel;

	BooksSearchTextWatcher(BooksView booksView) {
		panel = booksView;
	}

	@Override
	public final void afterTextChanged(Editable editable) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		// Every text change, including clearing the field, is passed on to searchBooks.
		panel.searchBooks(s.toString());
		s.length();
	}
}
