package com.jaltelio.QDReader.ui.view;

import android.content.Context;

/**
 * The result list of a book search: a paged book list whose url is set anew for every search.
 */
public final class SearchBookView_BookStore_BookList extends BookStore_BookList {

	public SearchBookView_BookStore_BookList(Context context) {
		super(context);
	}

	public final void loadUrl(String url) {
		clearData();
		setDataUrl(url, "pageIndex");
		loadData();
	}
}
