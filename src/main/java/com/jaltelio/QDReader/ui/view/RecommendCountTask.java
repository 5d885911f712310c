/*
 * Runs BookShelfManager.syncShareSettings for the owner's book and current URL, and posts the
 * returned count to the owner's handler as message 2.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Message;

import com.jaltelio.QDReader.model.BookShelfManager;

final class RecommendCountTask implements Runnable {

	RecommendCountTask(BookStoreRecommendView bookStoreRecommendView, boolean flag) {
		this.owner = bookStoreRecommendView;
		notifyResult = flag;
	}

	@Override
	public final void run() {
		int count = BookShelfManager.syncShareSettings(
				this.owner.bookStoreActivity.app, this.owner.bookId,
				owner.currentUrl);
		Message msg = new Message();
		msg.what = 2;
		msg.arg1 = count;
		// arg2 carries the constructor flag as 1 or 0, because these Message fields hold only
		// ints.
		msg.arg2 = notifyResult ? 1 : 0;
		this.owner.handler.sendMessage(msg);
	}

	final BookStoreRecommendView owner;
	private final boolean notifyResult;
}
