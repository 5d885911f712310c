/*
 * Thread body started by DownloadClickListener. It builds a ChapterDownloader for the activity and
 * starts it with the position, which PluginUtils fills with the plugin id.
 */
package com.jaltelio.QDReader.model;

import com.jaltelio.QDReader.util.ChapterDownloader;
import com.jaltelio.QDReader.ui.BaseActivity;

final class DownloadRunnable implements Runnable {
	private final BaseActivity activity;
	final DownloadClickListener outer;
	private final int position;

	DownloadRunnable(DownloadClickListener listener, BaseActivity activity, int position) {
		this.outer = listener;
		this.activity = activity;
		this.position = position;
	}

	@Override
	public final void run() {
		new ChapterDownloader(this.activity).startDownload(this.position);
	}
}
