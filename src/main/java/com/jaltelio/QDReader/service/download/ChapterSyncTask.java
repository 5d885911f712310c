/*
 * Runnable that calls execute on the ChapterDataAccess downloader for the application, a book id
 * and the current QD user id; onComplete starts it once a book's last pending chapter finishes.
 */
package com.jaltelio.QDReader.service.download;

import com.jaltelio.QDReader.DataAccess.ChapterDataAccess;
import com.jaltelio.QDReader.ui.BaseApplication;

final class ChapterSyncTask implements Runnable {
    final ChapterDownloadManager manager;
    private final int bookId;

    ChapterSyncTask(ChapterDownloadManager chapterDownloadManager, int bookId) {
        manager = chapterDownloadManager;
        this.bookId = bookId;
    }

    @Override
    public final void run() {
        ChapterDataAccess.getDownloader(BaseApplication.getInstance(), bookId, BaseApplication.getInstance().getQDUserId()).execute();
    }
}
