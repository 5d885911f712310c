package com.jaltelio.QDReader.ui.v3.view;

import com.jaltelio.QDReader.ui.ActionCallback;

/**
 * Fetches the bookmark again after the login it needed.
 */
final class DownloadTask implements ActionCallback {
	final ReadPageHandler handler;

	DownloadTask(ReadPageHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void execute() {
		ReadPageHandler.getController(handler).downloadBookmark(false);
	}
}
