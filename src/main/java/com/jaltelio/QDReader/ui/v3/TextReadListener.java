package com.jaltelio.QDReader.ui.v3;

import com.jaltelio.QDReader.ui.bookpurchase.DownloadCallback;

final class TextReadListener implements DownloadCallback {
    final TextReadActivity activity;

    TextReadListener(TextReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFontSizeChanged(int size) {
        activity.readPageView.setFontSize(size);
    }

    @Override
    public final void onPageChanged(int page) {
        // The container is cleared and the view refreshed before any jump; a page of 0 or less
        // skips the jump.
        activity.readContainer.clear();
        activity.readPageView.refresh();
        if (page > 0) {
            activity.readPageView.goToPage(page);
        }
    }

    @Override
    public final void onChapterChanged(int chapterIndex) {
        activity.readPageView.goToPage(chapterIndex);
    }
}
