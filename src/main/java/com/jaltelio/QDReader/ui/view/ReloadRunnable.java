package com.jaltelio.QDReader.ui.view;

/**
 * Rebuilds the tabs and pages of a BooksView once its categories were reloaded.
 */
final class ReloadRunnable implements Runnable {
	final BooksView panel;

	ReloadRunnable(BooksView panel) {
		this.panel = panel;
	}

	@Override
	public final void run() {
		BooksView.refreshViews(panel);
	}
}
