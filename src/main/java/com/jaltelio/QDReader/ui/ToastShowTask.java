/*
 * Shows a toast while keeping a single Toast per Context in MessageHelper's map. The first call
 * for a context creates the toast, shows it and stores it. Later calls update the stored toast's
 * duration and text and show it again, so no second Toast is created for that context.
 */
package com.jaltelio.QDReader.ui;

import android.content.Context;
import android.widget.Toast;

final class ToastShowTask implements Runnable {
    final MessageHelper messageHelper;
    private final Context context;

    private final String text;

    private final int duration;
    ToastShowTask(MessageHelper messageHelper, Context context, String text, int duration) {
	this.messageHelper = messageHelper;
	this.context = context;
	this.text = text;
	this.duration = duration;
    }

    @Override
    public final void run() {
        if (!MessageHelper.getToastMap(messageHelper).containsKey(context)) {
            Toast localToast = Toast.makeText(context, text, duration);
            localToast.show();
            // The toast is stored only after its first show; entries are never removed here.
            MessageHelper.getToastMap(messageHelper).put(context, localToast);
        } else {
            Toast localToast = (Toast)MessageHelper.getToastMap(messageHelper).get(context);
            localToast.setDuration(duration);
            localToast.setText(text);
            localToast.show();
        }
    }
}
