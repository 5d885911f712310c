package com.jaltelio.QDReader.ui;

import android.content.DialogInterface;

/**
 * Cancelling the progress dialog only closes it; the task it shows goes on.
 */
final class ProgressCancelListener implements DialogInterface.OnCancelListener {
	final MainGroupActivity activity;

	ProgressCancelListener(MainGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
	}
}
