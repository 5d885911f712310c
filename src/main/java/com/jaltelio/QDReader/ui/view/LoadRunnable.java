/*
 * Fetches module config for bookKey into resultJson, then posts message 1; the store comes first
 * because the handler reads that field.
 */
package com.jaltelio.QDReader.ui.view;

import com.jaltelio.QDReader.common.AdHelper;

final class LoadRunnable implements Runnable {
	final AddBookPanel owner;

	LoadRunnable(final AddBookPanel param) {
		owner = param;
	}

	@Override
	public final void run() {
		final AdHelper request = new AdHelper(
				owner.activity);
		owner.resultJson = request.loadModuleConfig(owner.bookKey);
		owner.handler.sendEmptyMessage(1);
	}
}
