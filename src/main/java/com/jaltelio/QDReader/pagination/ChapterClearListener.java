package com.jaltelio.QDReader.pagination;

import android.content.DialogInterface;

import com.jaltelio.QDReader.model.ChapterItem;

import java.util.ArrayList;

/**
 * Dialog click handler that sets the chapter's downloaded flag to 0, saves it through the
 * activity's chapter data, then sends the host to that chapter id with both position arguments
 * zero.
 */
final class ChapterClearListener implements DialogInterface.OnClickListener {
    final BookmarkAware host;
    private final ChapterItem chapter;

    ChapterClearListener(BookmarkAware host, ChapterItem chapterInfo) {
        this.host = host;
        this.chapter = chapterInfo;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.chapter.isDownloaded = 0;
        // insertChapters takes a list, so the one chapter is wrapped in a new list.
        ArrayList chapters = new ArrayList<>();
        chapters.add(this.chapter);
        this.host.activity.chapterData.insertChapters(chapters);
        this.host.gotoPosition(this.chapter.chapterId, 0, 0);
    }
}
