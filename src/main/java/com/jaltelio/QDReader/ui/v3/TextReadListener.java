/*
 * Relays download events to the reader view. A deletion reports its size, a finished download
 * jumps to its chapter, and a completed download collapses the container and refreshes.
 */
package com.jaltelio.QDReader.ui.v3;

import com.jaltelio.QDReader.ui.bookpurchase.DownloadCallback;

final class TextReadListener implements DownloadCallback {
    final TextReadActivity activity;

    TextReadListener(TextReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChapterDeleted(int size) {
        activity.readPageView.onDownloadResult(size);
    }

    @Override
    public final void onChapterDownloaded(int page) {
        activity.readContainer.collapse();
        activity.readPageView.refreshPageView();
        // With page 0 or below, the view is only refreshed and the reading position stays where it
        // was.
        if (page > 0) {
            activity.readPageView.goToChapter(page);
        }
    }

    @Override
    public final void onChapterDownloadFinished(int chapterIndex) {
        activity.readPageView.goToChapter(chapterIndex);
    }
}
