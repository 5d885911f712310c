package com.jaltelio.QDReader.ui.v3.view;

/**
 * Opens the book and draws its first page off the UI thread, then tells the reader (message 1).
 */
final class BookLoadRunnable implements Runnable {
	final ReadView owner;

	BookLoadRunnable(ReadView owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.activity.getDataAccess().setLastReadTime(owner.activity.bookId, System.currentTimeMillis());
		ReadView.openReader(owner);
		owner.pageFlipView.setBitmaps(owner.backBitmapNew, owner.backBitmapNew);
		ReadView.startTimer(owner);
		owner.uiHandler.sendEmptyMessage(1);
	}
}
