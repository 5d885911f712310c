package com.jaltelio.QDReader.ui;

import android.content.DialogInterface;

/**
 * "Read by chapter": opens the chapter list of the book captured when the dialog was built, then
 * dismisses the dialog. The button index is ignored.
 */
final class DownloadCancelListener implements android.content.DialogInterface.OnClickListener {

	DownloadCancelListener(MainActivity activity, int arg) {
		this.activity = activity;
		position = arg;
	}

	public final void onClick(DialogInterface dialog, int i) {
		activity.bookShelfManager.loadChapterList(position);
		if (dialog != null)
			dialog.cancel();
	}

	private final int position;
	final MainActivity activity;
}
