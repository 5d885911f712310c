package com.jaltelio.QDReader.ui;

/**
 * Background order: stamp the last read time, load the book info, start the book's local server,
 * then signal code 1 to build the web view.
 */
final class ChapterLoadRunnable implements Runnable {

	ChapterLoadRunnable(HtmlReadActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		activity.getDataAccess().setLastReadTime(activity.bookId, System.currentTimeMillis());
		activity.loadBookInfo();
		if (HtmlReadActivity.initLocalServer(activity))
			activity.handler.sendEmptyMessage(1);
	}

	final HtmlReadActivity activity;
}
