package com.jaltelio.QDReader.ui;

import android.content.Intent;

import com.jaltelio.QDReader.DataAccess.SettingsStore;

/**
 * Runs once after the main screen's layout is set: shows the saved tab, hands the launch intent to
 * the same handlers as onNewIntent, starts the background work, and on a first run the cover and
 * intro screens.
 */
final class InitTask implements Runnable {
	final MainGroupActivity activity;

	InitTask(MainGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		CrashActivity.install(activity.getApplicationContext());
		if (CrashActivity.reportFile(activity).exists()) {
			activity.startActivity(new Intent(activity, CrashActivity.class));
		}
		Intent intent = activity.getIntent();
		int tab = Integer.parseInt(SettingsStore.getString(activity.getDataAccess(),
				"SettingMainScreen", "0"));
		activity.switchToTab(intent.getIntExtra("MainScreen", tab));
		MainGroupActivity.dispatchOpenIntent(activity, intent);
		MainGroupActivity.dispatchBookUpdateIntent(activity, intent);
		MainGroupActivity.dispatchDownloadAllIntent(activity, intent);

		MainGroupActivity.checkInstallAndUploadTime(activity);
		MainGroupActivity.postBackgroundCheckTask(activity);
		MainGroupActivity.postBackgroundSyncTask(activity);

		if (!"1".equals(SettingsStore.getString(activity.getDataAccess(),
				"SettingSkipIntro3_1_0", "0"))) {
			activity.startActivity(new Intent(activity, CoverADActivity.class));
		}
	}
}
