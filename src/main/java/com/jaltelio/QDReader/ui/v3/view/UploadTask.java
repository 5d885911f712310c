package com.jaltelio.QDReader.ui.v3.view;

import com.jaltelio.QDReader.ui.ActionCallback;

/**
 * Uploads the bookmark again after the login it needed.
 */
final class UploadTask implements ActionCallback {
	final ReadPageHandler handler;

	UploadTask(ReadPageHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void execute() {
		ReadPageHandler.getController(handler).uploadBookmark();
	}
}
