/*
 * Runs on the Timer's thread and posts message 3 to the activity's handler, so handling happens on
 * the handler's thread.
 */
package com.jaltelio.QDReader.ui;

import android.os.Message;

import java.util.TimerTask;

final class RefreshTimerTask extends TimerTask {
    final TextReadActivity activity;

    RefreshTimerTask(TextReadActivity textreadactivity) {
        activity = textreadactivity;
    }

    public final void run() {
        Message message = activity.handler.obtainMessage(3);
        activity.handler.sendMessage(message);
    }
}
