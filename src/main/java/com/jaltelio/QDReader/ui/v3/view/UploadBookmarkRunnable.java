package com.jaltelio.QDReader.ui.v3.view;

import android.os.Message;

import com.jaltelio.QDReader.api.BookCaseApi;
import com.jaltelio.QDReader.model.ChapterItem;

/**
 * Stores the chapter as the book's bookmark on the server: message 8, arg1 0, arg2 0 done, -1
 * not logged in, -2 no network.
 */
final class UploadBookmarkRunnable implements Runnable {
	final ReadView owner;
	private final ChapterItem chapter;

	UploadBookmarkRunnable(ReadView owner, ChapterItem chapter) {
		this.owner = owner;
		this.chapter = chapter;
	}

	@Override
	public final void run() {
		int result = new BookCaseApi(owner.activity, owner.activity.book.qdBookId).uploadBookmark(chapter.chapterId);
		Message msg = owner.uiHandler.obtainMessage(8, 0, result);
		owner.uiHandler.sendMessage(msg);
	}
}
