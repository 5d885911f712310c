/*
 * Measures the status bar, applies or clears the full-screen window flag, updates the layout, then
 * starts a BackgroundLoader thread.
 */
package com.jaltelio.QDReader.ui;

import android.graphics.Rect;

final class FullScreenRunnable implements Runnable {
    final TextReadActivity activity;

    FullScreenRunnable(TextReadActivity textreadactivity) {
        activity = textreadactivity;
    }

    public final void run() {
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // The top of the visible frame is the height taken by the status bar above it.
        activity.statusBarHeight = rect.top;
        if (activity.fullScreenMode == 1)
            activity.getWindow().setFlags(1024, 1024);
        else
            activity.getWindow().clearFlags(1024);
        // Layout is updated here, before the loader thread is created and started.
        TextReadActivity.updateLayout(activity);
        activity.loadThread = new Thread(new BackgroundLoader(this));
        activity.loadThread.start();
    }
}
