package com.jaltelio.QDReader.ui;

import android.content.DialogInterface;

/**
 * Cancelling the progress dialog only closes it; the task it shows goes on.
 */
final class ProgressCancelListener implements DialogInterface.OnCancelListener {
	ProgressCancelListener(MainGroupActivity activity) {
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
	}
}
