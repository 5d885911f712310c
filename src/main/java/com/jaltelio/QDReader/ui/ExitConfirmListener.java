package com.jaltelio.QDReader.ui;

import android.content.DialogInterface;

/**
 * OK on the exit prompt closes the main screen, and with it its tab activities.
 */
final class ExitConfirmListener implements DialogInterface.OnClickListener {
	final MainGroupActivity activity;

	ExitConfirmListener(MainGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
