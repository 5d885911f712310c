/*
 * Positive-button handler for the plugin download dialog. It stores the apk URL on the activity,
 * then starts a new thread running DownloadRunnable, so the download does not run on the UI
 * thread.
 */
package com.jaltelio.QDReader.model;

import android.content.DialogInterface;

import com.jaltelio.QDReader.ui.BaseActivity;

final class DownloadClickListener implements DialogInterface.OnClickListener {
	private final BaseActivity activity;
	private final int position;
	private final String url;

	DownloadClickListener(String url, BaseActivity activity, int position) {
		this.url = url;
		this.activity = activity;
		this.position = position;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.activity.setDownloadUrl(this.url);
		new Thread(new DownloadRunnable(this, this.activity, this.position)).start();
	}
}
