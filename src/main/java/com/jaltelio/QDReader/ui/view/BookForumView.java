package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.content.Intent;

/**
 * The forum page of the book detail screen: the book's review posts.
 */
public final class BookForumView extends BookReviewPanel {

	public BookForumView(Context context, int bookId) {
		super(context, bookId);
	}

	public final void load() {
		refresh();
	}

	public final void handleCustomResult(int requestCode, int resultCode, Intent data) {
		refresh();
	}

	public final void handleOkResult(int requestCode, int resultCode, Intent data) {
		refresh();
	}
}
