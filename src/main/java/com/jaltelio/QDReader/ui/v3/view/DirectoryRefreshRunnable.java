package com.jaltelio.QDReader.ui.v3.view;

import android.os.Message;

import com.jaltelio.QDReader.model.BookShelfManager;

/**
 * Downloads the book's chapter list again. The outcome goes to the directory's handler as message
 * 5 (arg1 1 done, -1 login needed, -2 network failure), or 3 when the book belongs to another user.
 */
final class DirectoryRefreshRunnable implements Runnable {
	final BookDirectoryView view;

	DirectoryRefreshRunnable(BookDirectoryView view) {
		this.view = view;
	}

	public final void run() {
		int result = BookShelfManager.downloadChapterList(view.activity.book.qdBookId, view.activity.app,
				view.activity.getDataAccess(), false);
		Message message = view.handler.obtainMessage(result == -3 ? 3 : 5);
		message.arg1 = result == 0 ? 1 : result;
		message.sendToTarget();
	}
}
