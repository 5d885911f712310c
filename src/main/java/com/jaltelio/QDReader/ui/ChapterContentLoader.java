/*
 * Downloads one chapter's text on a background thread with ChapterDownloader. On success it saves
 * the text in chapterStore and marks the chapter downloaded. It then sends message 9 with arg1 0
 * on success or -1 on failure, and the chapter index in arg2.
 */
package com.jaltelio.QDReader.ui;

import android.os.Message;

import com.jaltelio.QDReader.download.ChapterDownloader;
import com.jaltelio.QDReader.model.ChapterItem;

final class ChapterContentLoader implements Runnable {
    final TextReadActivity activity;
    private final int bookId;
    private final ChapterItem chapter;
    private final int chapterIndex;

    ChapterContentLoader(TextReadActivity activity, int i, ChapterItem chapteritem, int j) {
        this.activity = activity;
        bookId = i;
        chapter = chapteritem;
        chapterIndex = j;
    }

    @Override
    public final void run() {
        String s = new ChapterDownloader(
                activity.app, bookId)
                .downloadContent(chapter.chapterId);
        // A null, empty or whitespace-only body counts as failure, so nothing is saved and the
        // chapter's flag is left as it was.
        if (s != null && s.trim().length() > 0) {
            activity.chapterStore.saveChapterContent(
                    chapter.chapterId, s);
            // The flag is set on the passed ChapterItem before updateChapter stores it, so the
            // caller's object also shows the download.
            chapter.isDownloaded = 1;
            activity.chapterStore.updateChapter(chapter);
            Message msg = new Message();
            msg.what = 9;
            msg.arg1 = 0;
            // On success the handler hands this value to pageLoader.setPageCount.
            msg.arg2 = chapterIndex;
            activity.handler.sendMessage(msg);
        } else {
            Message msg = new Message();
            msg.what = 9;
            msg.arg1 = -1;
            msg.arg2 = chapterIndex;
            activity.handler.sendMessage(msg);
        }
    }
}
