package com.jaltelio.QDReader.ui;

import android.view.View;

/**
 * The scan button: starts a scan of /sdcard/, stops a running one, or after a scan returns to the
 * folder list.
 */
final class SearchClickListener implements View.OnClickListener {
	final FileBrowserActivity activity;

	SearchClickListener(FileBrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (!activity.inScanMode) {
			activity.scanState = activity.scanState == 0 ? 1 : 0;
		}
		activity.toggleScan();
	}
}
