/*
 * Background job that passes the current book's id and the given chapter's ids to
 * BookShelfManager.addLocalBookFile. It reports the outcome to the handler as message 8 with arg1
 * 0, the upload branch.
 */
package com.jaltelio.QDReader.ui;

import android.os.Message;

import com.jaltelio.QDReader.model.BookShelfManager;
import com.jaltelio.QDReader.model.ChapterItem;

final class BookmarkUploadTask implements Runnable {
    final TextReadActivity activity;
    private final ChapterItem chapter;

    BookmarkUploadTask(TextReadActivity activity, ChapterItem chapteritem) {
        this.activity = activity;
        chapter = chapteritem;
    }

    @Override
    public final void run() {
        int result = BookShelfManager.addLocalBookFile(
                activity.app,
                activity.currentBook.bookId, chapter.chapterId,
                chapter.bookId);
        Message msg = new Message();
        msg.what = 8;
        msg.arg1 = 0;
        // For arg2, -1 makes the handler ask for login with RetryUploadCallback pending, -2 shows
        // a toast, and other values count as done.
        msg.arg2 = result;
        activity.handler.sendMessage(msg);
    }
}
