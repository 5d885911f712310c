package com.jaltelio.QDReader.ui.view;

import android.os.Message;

import com.jaltelio.QDReader.model.BookShelfManager;

/**
 * Adds the detail page's book to the cloud shelf, as RecommendCountTask does for the store, and
 * reports the server's code to AddBookHandler as message 2 (arg2 1 when the buttons are to show
 * the book as added).
 */
final class ShelfCallback implements Runnable {
	final BookDetailView view;
	private final boolean append;

	ShelfCallback(BookDetailView view, boolean append) {
		this.view = view;
		this.append = append;
	}

	@Override
	public final void run() {
		int code = BookShelfManager.syncShareSettings(view.activity.app, view.bookId, view.nameText.getText().toString());
		Message msg = new Message();
		msg.what = 2;
		msg.arg1 = code;
		msg.arg2 = append ? 1 : 0;
		view.handler.sendMessage(msg);
	}
}
