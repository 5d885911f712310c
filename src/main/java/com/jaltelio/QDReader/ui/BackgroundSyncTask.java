package com.jaltelio.QDReader.ui;

import com.jaltelio.QDReader.DataAccess.BookCacheHelper;
import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader.model.BookShelfManager;

/**
 * Worker at start: for a logged-in user, syncs the VIP shelf and shelves 1 to 3 with the cloud
 * shelf once their period (SettingAutoSyncBookCaseDelay, in hours) has passed, then reloads the
 * shelf.
 */
final class BackgroundSyncTask implements Runnable {
	final MainGroupActivity activity;
	private final boolean force;

	BackgroundSyncTask(MainGroupActivity activity) {
		this(activity, false);
	}

	BackgroundSyncTask(MainGroupActivity activity, boolean force) {
		this.activity = activity;
		this.force = force;
	}

	@Override
	public final void run() {
		if (!BaseActivity.isLoggedIn()) {
			return;
		}
		BookCacheHelper db = activity.getDataAccess();
		long delay = Long.parseLong(SettingsStore.getString(db, "SettingAutoSyncBookCaseDelay", "24")) * 3600L * 1000L;
		boolean synced = false;
		for (int categoryId = 0; categoryId <= 3; categoryId++) {
			String key = "SettingAutoSyncBookCaseLastTime" + categoryId;
			long lastTime = Long.parseLong(SettingsStore.getString(db, key, "0"));
			long now = System.currentTimeMillis();
			if ((force || lastTime + delay <= now)
					&& BookShelfManager.syncBookCaseNames(categoryId, activity.app, db, lastTime) == 0) {
				SettingsStore.putString(db, key, String.valueOf(now));
				synced = true;
			}
		}
		if (synced && !force) {
			MainGroupActivity.getHandler(activity).post(new ShelfRefreshTask(activity, null));
		}
	}
}
