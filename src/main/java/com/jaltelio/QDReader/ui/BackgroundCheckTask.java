package com.jaltelio.QDReader.ui;

/**
 * Worker at start: polls new feedback replies and the balance, then reloads the shelf.
 */
final class BackgroundCheckTask implements Runnable {
	final MainGroupActivity activity;

	BackgroundCheckTask(MainGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		MainGroupActivity.checkFeedBackAndBalance(activity);
	}
}
