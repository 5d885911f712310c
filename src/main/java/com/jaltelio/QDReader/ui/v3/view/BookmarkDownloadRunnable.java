package com.jaltelio.QDReader.ui.v3.view;

import android.os.Message;

import com.jaltelio.QDReader.api.BookCaseApi;

/**
 * Fetches the book's bookmark from the server: message 8, arg1 1, arg2 the chapter id or 0 for
 * none, -1 not logged in, -2 no network. An automatic fetch reports only a found bookmark.
 */
final class BookmarkDownloadRunnable implements Runnable {
	final ReadView owner;
	private final boolean isAuto;

	BookmarkDownloadRunnable(ReadView owner, boolean isAuto) {
		this.owner = owner;
		this.isAuto = isAuto;
	}

	@Override
	public final void run() {
		int result = new BookCaseApi(owner.activity, owner.activity.book.qdBookId).downloadBookmark();
		if (isAuto && result <= 0)
			return;
		Message msg = owner.uiHandler.obtainMessage(8, 1, result);
		owner.uiHandler.sendMessage(msg);
	}
}
