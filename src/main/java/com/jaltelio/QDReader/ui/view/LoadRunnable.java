package com.jaltelio.QDReader.ui.view;

import com.jaltelio.QDReader.api.BookRequest;

final class LoadRunnable implements Runnable {
	final AddBookPanel owner;

	LoadRunnable(final AddBookPanel param) {
		owner = param;
	}

	@Override
	public final void run() {
		final BookRequest request = new BookRequest(
				owner.activity);
		// Stores the response before posting message 1, because the handler reads resultJson
		// rather than the message.
		owner.resultJson = request.fetchBookInfo(owner.bookKey);
		owner.handler.sendEmptyMessage(1);
	}
}
