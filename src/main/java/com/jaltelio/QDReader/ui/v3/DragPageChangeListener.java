package com.jaltelio.QDReader.ui.v3;

import android.view.View;

import com.jaltelio.QDReader.ui.view.BuyPageListener;

/**
 * The book page that became current gets its tab marked and, the first time, its content loaded.
 */
final class DragPageChangeListener implements BuyPageListener {
	final ShowBookActivity activity;
	private final boolean[] loaded = new boolean[4];

	DragPageChangeListener(ShowBookActivity activity) {
		this.activity = activity;
		// the first page shown was loaded by the activity itself
		if (activity.viewIndex >= 0 && activity.viewIndex < loaded.length)
			loaded[activity.viewIndex] = true;
	}

	public final void onGetButtonRelated(int page, View view) {
		activity.updateTabs(page);
		if (page < 0 || page >= loaded.length || loaded[page]) {
			return;
		}
		loaded[page] = true;
		if (page == 0) {
			activity.descriptionView.setBookId(activity.bookId);
		} else if (page == 1) {
			activity.directoryView.load();
		} else if (page == 2) {
			activity.forumView.load();
		} else {
			activity.dsView.load();
		}
	}
}
