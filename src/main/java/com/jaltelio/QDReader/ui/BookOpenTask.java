/*
 * Opens a book from the shelf on a worker thread: it checks for a running task, syncs share
 * settings when the user is logged in, then fetches the chapter list. Each outcome is posted to
 * the BookActionHelper handler as what 1000008, with the status in arg1. A login-related failure
 * also leaves a retry action in the activity's pendingLoginAction, so openBookTask can be repeated
 * later with the same arguments.
 */
package com.jaltelio.QDReader.ui;

import android.os.Message;

import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.DirectoryCallback;
import com.jaltelio.QDReader.ui.bookpurchase.BookActionHelper;

public final class BookOpenTask implements Runnable {

    private final int bookId;

    private final String bookInfo;

    private final DirectoryCallback callback;

    /**
     * The caller's position is returned in the success message's obj; the chapter-list result
     * later reuses the name index as a local, which shadows this field.
     */
    private final int index;
    final BookActionHelper bookShelfManager;
    public BookOpenTask(BookActionHelper bookShelfManager, int bookId, String bookInfo, DirectoryCallback callback, int index) {
	this.bookShelfManager = bookShelfManager;
	this.bookId = bookId;
	this.bookInfo = bookInfo;
	this.callback = callback;
	this.index = index;
    }

    @Override
    public final void run() {
        // If a task is already running for this book, the run ends at once with arg1 -3 and
        // nothing is synced or fetched.
        if (BookActionHelper.isTaskRunning(bookId)) {
            Message localMessage1 = new Message();
            localMessage1.what = 1000008;
            localMessage1.arg1 = -3;
            BookActionHelper.getHandler(bookShelfManager).sendMessage(localMessage1);
        } else {
            if (BaseActivity.isLoggedIn()) {
                // The sync runs only for a logged-in user. A result of -202 or -201 stops the run
                // before the chapter list is fetched; any other value carries on.
                int j = com.jaltelio.QDReader.model.BookShelfManager.syncShareSettings(this.bookShelfManager.activity.app, bookId, bookInfo);
                // The event is logged whatever the sync returned, including the two failure codes
                // handled below.
                bookShelfManager.activity.trackEvent("GetBook", String.valueOf(this.bookId), "", "AddBookCase", String.valueOf(this.bookId), String.valueOf(this.bookShelfManager.activity.app.getQDUserId()));
                if (j == -202) {
                    // At this point index still refers to the field, because the local index is
                    // declared further down.
                    this.bookShelfManager.activity.pendingLoginAction = new BookcaseRetryOnDownload(this, bookId, index, bookInfo);
                    Message localMessage2 = new Message();
                    localMessage2.what = 1000008;
                    localMessage2.arg1 = -1;
                    BookActionHelper.getHandler(bookShelfManager).sendMessage(localMessage2);
                    return;
                } else if (j == -201) {
                    Message localMessage3 = new Message();
                    localMessage3.what = 1000008;
                    localMessage3.arg1 = -2;
                    BookActionHelper.getHandler(bookShelfManager).sendMessage(localMessage3);
                    return;
                }
            }
            // From here on index is the chapter-list result, so the branches use this.index for
            // the caller's position. A result outside 0 to -3 sends no message at all.
            int index = com.jaltelio.QDReader.model.BookShelfManager.downloadChapterList(bookId, bookShelfManager.activity.app, bookShelfManager.activity.getDataAccess(), false);
            if (index == 0) {
                Message localMessage3 = new Message();
                localMessage3.what = 1000008;
                localMessage3.arg1 = 0;
                localMessage3.arg2 = bookId;
                // obj is boxed to an Integer; arg2 carries the book id so the handler can tell
                // which book finished.
                localMessage3.obj = this.index;
                BookActionHelper.getHandler(bookShelfManager).sendMessage(localMessage3);
            } else if (index == -1) {
                this.bookShelfManager.activity.pendingLoginAction = new BookcaseRetryOnLogin(this, bookId, this.index, bookInfo);
                Message localMessage2 = new Message();
                localMessage2.what = 1000008;
                localMessage2.arg1 = -1;
                BookActionHelper.getHandler(bookShelfManager).sendMessage(localMessage2);
            } else if (index == -2) {
                Message localMessage3 = new Message();
                localMessage3.what = 1000008;
                localMessage3.arg1 = -2;
                BookActionHelper.getHandler(bookShelfManager).sendMessage(localMessage3);
            } else if (index == -3) {
                Message localMessage4 = new Message();
                // Case -3 is reported under its own what code, -1000001, with arg1 left at its
                // default 0.
                localMessage4.what = -1000001;
                BookActionHelper.getHandler(bookShelfManager).sendMessage(localMessage4);
            }
        }
    }
}
