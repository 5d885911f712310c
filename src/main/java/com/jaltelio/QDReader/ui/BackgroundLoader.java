/*
 * Runs on the worker thread that FullScreenRunnable starts. It records the current time as the
 * book's last-read time, opens the book, and prepares bitmaps, the auto-flip timer and settings,
 * then draws the page and signals the handler.
 */
package com.jaltelio.QDReader.ui;

final class BackgroundLoader implements Runnable {
    final FullScreenRunnable outer;

    BackgroundLoader(FullScreenRunnable fullscreenrunnable) {
        outer = fullscreenrunnable;
    }

    public final void run() {
        outer.activity.getDataAccess().setLastReadTime(outer.activity.bookId, System.currentTimeMillis());
        outer.activity.openBook();
        TextReadActivity.callInitBitmaps(outer.activity);
        TextReadActivity.startAutoFlipTimer(outer.activity);
        TextReadActivity.initSettings(outer.activity);
        // Both slots get the same bitmap, so no flip is staged until a touch pairs the current and
        // next pages.
        outer.activity.pageWidget.setBitmaps(outer.activity.currentPageBitmap, outer.activity.currentPageBitmap);
        outer.activity.refreshPage();
        outer.activity.handler.sendEmptyMessage(1);
    }
}
