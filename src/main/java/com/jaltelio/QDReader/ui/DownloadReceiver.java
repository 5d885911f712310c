package com.jaltelio.QDReader.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads the shelf of the single-activity main screen when a book download ends or a book is
 * added by the download service.
 */
final class DownloadReceiver extends BroadcastReceiver {
	final MainActivity activity;

	DownloadReceiver(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (activity.mainCategoryView != null) {
			activity.mainCategoryView.loadCategories();
		}
	}
}
