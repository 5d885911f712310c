package com.jaltelio.QDReader.ui;

import android.view.View;

/**
 * The sync button of the directory screen: downloads the book's chapter list again.
 */
final class SyncClickListener implements View.OnClickListener {
	final DirectoryActivity activity;

	SyncClickListener(DirectoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		DirectoryActivity.startDownloadDirectory(activity);
	}
}
