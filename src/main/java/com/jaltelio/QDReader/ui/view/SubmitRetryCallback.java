/*
 * Action run after login when a submission needs it; it calls the panel's reload method.
 */
package com.jaltelio.QDReader.ui.view;

import com.jaltelio.QDReader.ui.ActionCallback;

final class SubmitRetryCallback implements ActionCallback {

	final LoadHandler owner;

	SubmitRetryCallback(final LoadHandler param) {
		owner = param;
	}

	@Override
	public final void execute() {
		LoadHandler.getOwner(owner).reload();
	}

}
