/*
 * ActionCallback that opens BuyActivity for one chapter, passing the book id, the chapter id and
 * the chapter index as intent extras.
 */
package com.jaltelio.QDReader.ui;

import android.content.Intent;

import com.jaltelio.QDReader.model.ChapterItem;

final class BuyChapterCallback implements ActionCallback {
    final TextReadActivity activity;
    private final int bookId;
    private final ChapterItem chapter;
    /**
     * Chapter position in the book, forwarded unchanged as the ChapterIndex extra.
     */
    private final int chapterIndex;

    BuyChapterCallback(TextReadActivity activity, int i, ChapterItem chapteritem, int j) {
        this.activity = activity;
        bookId = i;
        chapter = chapteritem;
        chapterIndex = j;
    }

    @Override
    public final void execute() {
        Intent intent = new Intent();
        intent.putExtra("QDBookId", bookId);
        intent.putExtra("ChapterId", chapter.chapterId);
        intent.putExtra("ChapterIndex", chapterIndex);
        intent.setClass(activity,
                BuyActivity.class);
        // Request code 2 lets the activity match this purchase's result against its other
        // startActivityForResult calls.
        activity.startActivityForResult(intent, 2);
    }
}
