/*
 * Sends the panel's current book fields through AdHelper.loadConfig and writes the reply over
 * resultJson, replacing any config-load result. It then posts message 2 so the handler reads that
 * reply.
 */
package com.jaltelio.QDReader.ui.view;

import com.jaltelio.QDReader.common.AdHelper;

final class SubmitRunnable implements Runnable {
	final AddBookPanel owner;

	SubmitRunnable(final AddBookPanel param) {
		owner = param;
	}

	@Override
	public final void run() {
		final AdHelper request = new AdHelper(
				owner.activity);

		owner.resultJson = request.loadConfig(owner.bookKey, owner.bookId,
				owner.bookName, owner.chapterIndex, owner.unitCount,
				owner.groupId, owner.remark, owner.sourceType,
				owner.extraFlag, owner.extraId);

		owner.handler.sendEmptyMessage(2);
	}
}
