package com.jaltelio.QDReader.ui.v3.view;

import android.os.Message;

import com.jaltelio.QDReader.api.BookCaseApi;

/**
 * Loads the next page of VIP chapters on sale from the current chapter on, and hands it to the
 * panel's handler as message 4.
 */
final class LoadChaptersRunnable implements Runnable {
	final BuyChapterView view;

	LoadChaptersRunnable(BuyChapterView view) {
		this.view = view;
	}

	public final void run() {
		Message message = new Message();
		message.what = 4;
		message.obj = new BookCaseApi(view.activity, view.activity.bookId).submitChapterBuy(view.pageNumber,
				view.activity.chapterId, 0);
		BuyChapterView.getHandler(view).sendMessage(message);
	}
}
