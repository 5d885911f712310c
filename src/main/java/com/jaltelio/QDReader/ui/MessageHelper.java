/*
 * Queues toast requests as ToastShowTask runnables on a Handler; show and showToast only forward
 * to showMessage.
 */
package com.jaltelio.QDReader.ui;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;

public final class MessageHelper {
	/**
	 * A no-argument Handler binds to the looper of the thread that constructs this helper, so the
	 * toasts run on that thread.
	 */
	Handler handler = new Handler();

	private HashMap pending;

	static HashMap getToastMap(final MessageHelper helper) {
		return helper.pending;
	}

	public final void showMessage(final Context context, final String text,
			final int duration) {
		if (this.pending == null) {
			this.pending = new HashMap();
		}

		handler.post(new ToastShowTask(this, context, text, duration));
	}

	public final void show(Context context, String text, int duration) {
		showMessage(context, text, duration);
	}

	public final void showToast(Context context, String text, int duration) {
		showMessage(context, text, duration);
	}
}
