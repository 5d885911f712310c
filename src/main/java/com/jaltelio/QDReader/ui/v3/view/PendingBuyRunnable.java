/*
 * Built with the reader and the chapter that needs buying, and kept as an ActionCallback to run
 * later. It starts the buy screen for the current book and that chapter, and sends the outcome
 * back to the reading activity.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Intent;

import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.ui.ActionCallback;
import com.jaltelio.QDReader.ui.BuyActivity;

/**
 * After a login asked for by a chapter purchase, opens the purchase screen (request 2).
 */
final class PendingBuyRunnable implements ActionCallback {
	final ReadView owner;
	private final ChapterItem chapter;

	PendingBuyRunnable(ReadView owner, ChapterItem chapter) {
		this.owner = owner;
		this.chapter = chapter;
	}

	@Override
	public final void execute() {
		Intent intent = new Intent(owner.activity, BuyActivity.class);
		intent.putExtra("QDBookId", owner.activity.book.qdBookId);
		intent.putExtra("ChapterId", chapter.chapterId);
		// The result comes back to the reading activity under request code 2, so this code has to
		// match whatever handles it there.
		owner.activity.startActivityForResult(intent, 2);
	}
}
