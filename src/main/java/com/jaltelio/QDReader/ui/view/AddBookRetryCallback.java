/*
 * Deferred action, run after login, that repeats the detail view's add-to-shelf call with the
 * append flag captured when the -202 code arrived.
 */
package com.jaltelio.QDReader.ui.view;

import com.jaltelio.QDReader.ui.ActionCallback;

final class AddBookRetryCallback implements ActionCallback {

	final AddBookHandler owner;
	private final boolean append;

	AddBookRetryCallback(final AddBookHandler param, final boolean param1) {
		owner = param;
		append = param1;
	}

	@Override
	public final void execute() {
		AddBookHandler.getOwner(owner).addToBookshelf(append);
	}

}
