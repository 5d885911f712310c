/*
 * Switches the directory screen to its bookmark tab: mode 1 is set before the tabs are redrawn and
 * the bookmark list is loaded.
 */
package com.jaltelio.QDReader.ui;

import android.view.View;

/**
 * The bookmark tab of the directory screen.
 */
final class BookmarkClickListener implements View.OnClickListener {
	final DirectoryActivity activity;

	BookmarkClickListener(DirectoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.mode = 1;
		DirectoryActivity.refreshTabs(activity);
		activity.initBookmarkList();
	}
}
