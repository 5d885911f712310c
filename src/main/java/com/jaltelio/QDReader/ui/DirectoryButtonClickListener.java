/*
 * Switches the directory screen to mode 0, refreshes its tabs and rebuilds the chapter list.
 */
package com.jaltelio.QDReader.ui;

import android.view.View;

/**
 * The directory tab of the directory screen.
 */
final class DirectoryButtonClickListener implements View.OnClickListener {
	final DirectoryActivity activity;

	DirectoryButtonClickListener(DirectoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// mode is set first, so refreshTabs and initChapterList both see the new tab.
		activity.mode = 0;
		DirectoryActivity.refreshTabs(activity);
		activity.initChapterList();
	}
}
