/*
 * Runnable that holds a book id; when run, it gets a ChapterDataAccess downloader for the
 * application, that book and the current QD user id, and calls execute on it.
 */
package com.jaltelio.QDReader.service.download;

import com.jaltelio.QDReader.DataAccess.ChapterDataAccess;
import com.jaltelio.QDReader.ui.BaseApplication;

final class BookRecordTask implements Runnable {
    final DownloadManager holder;
    private final int bookId;

    BookRecordTask(DownloadManager manager, int bookId) {
        holder = manager;
        this.bookId = bookId;
    }

    @Override
    public final void run() {
        ChapterDataAccess.getDownloader(BaseApplication.getInstance(), bookId, BaseApplication.getInstance().getQDUserId()).execute();
    }
}
