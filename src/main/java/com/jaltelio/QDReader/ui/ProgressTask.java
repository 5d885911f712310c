package com.jaltelio.QDReader.ui;

/**
 * Worker of the main screen's progress dialog: syncs the shelf at once, then closes the dialog.
 */
final class ProgressTask implements Runnable {
	final MainGroupActivity activity;

	ProgressTask(MainGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		new BackgroundSyncTask(activity, true).run();
		MainGroupActivity.getHandler(activity).post(new ShelfRefreshTask(activity, activity.progressDialog));
	}
}
