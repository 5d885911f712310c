/*
 * Starts BuyChapterFetchTask on a new thread and stores that thread in the activity's
 * refreshRunnable field.
 */
package com.jaltelio.QDReader.ui;

final class BuyChapterStarter implements java.lang.Runnable {
	BuyChapterStarter(BuyChapterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.refreshRunnable = new Thread(new BuyChapterFetchTask(this));
		activity.refreshRunnable.start();
	}

	final BuyChapterActivity activity;
}
