/*
 * Background job that fetches the current book's download record and posts the result to the
 * activity's handler as message 8 with arg1 1.
 */
package com.jaltelio.QDReader.ui;

import android.os.Message;

import com.jaltelio.QDReader.model.BookShelfManager;

final class BookmarkDownloadTask implements Runnable {
    final TextReadActivity activity;

    BookmarkDownloadTask(TextReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        int result = BookShelfManager.addDownloadRecord(
                activity.app, activity.currentBook.bookId);
        Message msg = new Message();
        msg.what = 8;
        msg.arg1 = 1;
        // The handler reads arg2 -1 as login needed, -2 as network failure and 0 as no bookmarks.
        msg.arg2 = result;
        activity.handler.sendMessage(msg);
    }
}
