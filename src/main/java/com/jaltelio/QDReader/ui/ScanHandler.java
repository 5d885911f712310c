package com.jaltelio.QDReader.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Scan results on the main thread: 0 a book file found (VersionInfo in obj), 1 the scan ended,
 * 2 the folder being scanned (path in obj).
 */
final class ScanHandler extends Handler {
	final FileBrowserActivity activity;

	ScanHandler(FileBrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.fileList.add(msg.obj);
			activity.fileAdapter.notifyDataSetChanged();
			break;
		case 1:
			if (activity.inScanMode) {
				activity.toggleScan();
			}
			break;
		case 2:
			activity.pathText.setText("扫描:" + msg.obj);
			break;
		default:
			break;
		}
	}
}
