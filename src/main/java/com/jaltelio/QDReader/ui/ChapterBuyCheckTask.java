/*
 * Background check of the current book's state through BookShelfManager.getBookState. On 0 it
 * downloads bookmarks and then has the page loader load. On -1, -2 or -3 it sends message 7
 * carrying that code, so the handler can ask for login or show a toast.
 */
package com.jaltelio.QDReader.ui;

import android.os.Message;

import com.jaltelio.QDReader.model.BookShelfManager;
import com.jaltelio.QDReader.pagination.BookmarkAware;

final class ChapterBuyCheckTask implements Runnable {
    final TextReadActivity activity;

    ChapterBuyCheckTask(TextReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        int result = BookShelfManager.getBookState(activity.currentBook.bookId,
                activity.app,
                activity.getDataAccess(), false);
        if (result == 0) {
            // Both calls run on this worker thread. The cast requires pageLoader to implement
            // BookmarkAware, or a ClassCastException is thrown.
            TextReadActivity.downloadBookmarks(activity);
            ((BookmarkAware) activity.pageLoader).load(null);
        } else if (result == -1) {
            // arg2 stays 0 and obj stays null; the handler reads them only when arg1 is 0, which
            // this task does not send.
            Message msg = new Message();
            msg.what = 7;
            msg.arg1 = -1;
            activity.handler.sendMessage(msg);
        } else if (result == -2) {
            Message msg = new Message();
            msg.what = 7;
            msg.arg1 = -2;
            activity.handler.sendMessage(msg);
        } else if (result == -3) {
            Message msg = new Message();
            msg.what = 7;
            msg.arg1 = -3;
            activity.handler.sendMessage(msg);
        }
    }
}
