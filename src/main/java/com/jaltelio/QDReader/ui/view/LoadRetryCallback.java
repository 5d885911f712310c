/*
 * Action run after login that reloads the add-book panel's content through its reload method.
 */
package com.jaltelio.QDReader.ui.view;

import com.jaltelio.QDReader.ui.ActionCallback;

final class LoadRetryCallback implements ActionCallback {

	final LoadHandler owner;

	LoadRetryCallback(final LoadHandler param) {
		owner = param;
	}

	@Override
	public final void execute() {
		LoadHandler.getOwner(owner).reload();
	}

}
