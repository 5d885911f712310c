package com.jaltelio.QDReader.ui.view;

import android.content.Context;

/**
 * The tip (打赏) page of the book detail screen: who tipped the book, as "UserName：Content" rows.
 */
public final class BookDsView extends BookReviewPanel {
	static final String DS_URL = "http://api.reader.example/api/GetBookDaShangList.ashx?BookId=";

	public BookDsView(Context context, int bookId) {
		super(context, DS_URL + bookId);
	}

	public final void load() {
		refresh();
	}
}
