package com.jaltelio.QDReader.ui.v3.view;

import android.view.WindowManager;

/**
 * Runs once the reader's views are attached: sets full screen, sizes the page buffers, reads the
 * cached chapter-id list, then opens the book on a background thread.
 */
final class InitRunnable implements Runnable {
	final ReadView owner;

	InitRunnable(ReadView owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		if (owner.fullScreen == 1)
			owner.activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		else
			owner.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		ReadView.updateScreenSize(owner);
		ReadView.resetPageView(owner);
		ReadView.loadChapterList(owner);
		owner.chapterThread = new Thread(new BookLoadRunnable(owner));
		owner.chapterThread.start();
	}
}
