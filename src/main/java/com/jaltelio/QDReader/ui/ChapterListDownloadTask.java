/*
 * Fetches a book's chapter list on a worker thread and reports to the BookActionHelper handler as
 * what 1000003. It is like BookOpenTask but without the login sync. On a -1 result it puts a
 * ChapterRetryTask in the activity's pendingLoginAction before reporting. Success is sent as arg1
 * 1 rather than 0. So a 1000003 message with arg1 0 comes only from the -3 branch, which leaves
 * arg1 at its default.
 */
package com.jaltelio.QDReader.ui;

import android.os.Message;

import com.jaltelio.QDReader.ui.DirectoryCallback;
import com.jaltelio.QDReader.ui.bookpurchase.BookActionHelper;

public final class ChapterListDownloadTask implements Runnable {
    final BookActionHelper bookShelfManager;
    private final int bookId;

    private final DirectoryCallback callback;
    public ChapterListDownloadTask(BookActionHelper bookShelfManager, int bookId,
	    			 DirectoryCallback callback) {
	this.bookShelfManager = bookShelfManager;
	this.bookId = bookId;
	this.callback = callback;
    }
    
    @Override
    public final void run() {
        // If a task is already running for this book, the run ends with arg1 -3 and nothing is
        // fetched.
        if (BookActionHelper.isTaskRunning(bookId)) {
            Message localMessage1 = new Message();
            localMessage1.what = 1000003;
            localMessage1.arg1 = -3;
            BookActionHelper.getHandler(bookShelfManager).sendMessage(localMessage1);
        } else {
            // The local index is the download result and has no link to any position; any value
            // other than 0 to -3 sends no message.
            int index = com.jaltelio.QDReader.model.BookShelfManager.downloadChapterList(bookId, bookShelfManager.activity.app, bookShelfManager.activity.getDataAccess(), false);
            if (index == 0) {
                Message localMessage3 = new Message();
                localMessage3.what = 1000003;
                localMessage3.arg1 = 1;
                localMessage3.arg2 = bookId;
                BookActionHelper.getHandler(bookShelfManager).sendMessage(localMessage3);
            } else if (index == -1) {
        	// The retry task keeps only the book id; it is stored before the -1 message is sent.
        	bookShelfManager.activity.pendingLoginAction = new ChapterRetryTask(this, bookId);
                Message localMessage2 = new Message();
                localMessage2.what = 1000003;
                localMessage2.arg1 = -1;
                BookActionHelper.getHandler(bookShelfManager).sendMessage(localMessage2);
            } else if (index == -2) {
                Message localMessage3 = new Message();
                localMessage3.what = 1000003;
                localMessage3.arg1 = -2;
                BookActionHelper.getHandler(bookShelfManager).sendMessage(localMessage3);
            } else if (index == -3) {
                // No arg1 is set, so the handler receives arg1 0 for this result.
                Message localMessage4 = new Message();
                localMessage4.what = 1000003;
                BookActionHelper.getHandler(bookShelfManager).sendMessage(localMessage4);
            }
        }
    }
}
