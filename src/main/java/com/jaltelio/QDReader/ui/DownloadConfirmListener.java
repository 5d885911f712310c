package com.jaltelio.QDReader.ui;

import android.content.DialogInterface;

/**
 * Starts downloading every chapter of the book captured when the dialog was built, then dismisses the
 * dialog. The button index is ignored.
 */
final class DownloadConfirmListener implements android.content.DialogInterface.OnClickListener {

	DownloadConfirmListener(MainActivity activity, int arg) {
		this.activity = activity;
		position = arg;
	}

	public final void onClick(DialogInterface dialog, int i) {
		activity.bookShelfManager.downloadAllChapters(position);
		if (dialog != null)
			dialog.cancel();
	}

	private final int position;
	final MainActivity activity;
}
