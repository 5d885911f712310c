package com.jaltelio.QDReader.ui;

/**
 * Worker of a file scan: walks the folder tree from the current folder, then reports the end as
 * what 1.
 */
final class ScanRunnable implements Runnable {
	final FileBrowserActivity activity;

	ScanRunnable(FileBrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.inScanMode = true;
		activity.scanDirectory(activity.currentDir);
		activity.scanHandler.sendEmptyMessage(1);
	}
}
