package com.jaltelio.QDReader.ui.v3.view;

/**
 * Loads the chapters added since the list was saved, as the footer's "load more"; the outcome
 * goes to the directory's handler as message 5, as a refresh does.
 */
final class LoadPageRunnable implements Runnable {
	final BookDirectoryView view;

	LoadPageRunnable(BookDirectoryView view) {
		this.view = view;
	}

	public final void run() {
		new DirectoryRefreshRunnable(view).run();
	}
}
