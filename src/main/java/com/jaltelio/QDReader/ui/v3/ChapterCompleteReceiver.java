package com.jaltelio.QDReader.ui.v3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jaltelio.QDReader.model.ChapterItem;

/**
 * Copies a finished chapter's content version and download state into the open reader's chapter map.
 */
final class ChapterCompleteReceiver extends BroadcastReceiver {
    final TextReadActivity activity;

    ChapterCompleteReceiver(TextReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if ("com.jaltelio.QDReader.ACTION_CHAPTER_COMPLETE".equals(intent.getAction())) {
            // Broadcasts for other books are ignored; a missing book id reads as 0.
            if (intent.getIntExtra("QDBookId", 0) == activity.book.qdBookId) {
                ChapterItem chapter = intent.getParcelableExtra("Chapter");
                String logMessage = "ACTION_CHAPTER_COMPLETE:" + chapter.chapterName;
                // Only chapters already in the map are updated, and only expiry time and download state
                // change on the stored item; other chapters only get a message built.
                if (activity.chapterMap != null && activity.chapterMap.containsKey(chapter.chapterId)) {
                    ChapterItem item = (ChapterItem) activity.chapterMap.get(chapter.chapterId);
                    item.expiredTime = chapter.expiredTime;
                    item.isDownloaded = chapter.isDownloaded;
                    // The success flag reads as false when the extra is absent.
                    boolean booleanExtra = intent.getBooleanExtra("IsSucess", false);
                    activity.readPageView.showChapterOptions(chapter, booleanExtra);
                } else {
                    String missingMessage = "ACTION_CHAPTER_COMPLETE:" + chapter.chapterName + "，这个章节在字典里没有";
                }
            }
        }
    }
}
