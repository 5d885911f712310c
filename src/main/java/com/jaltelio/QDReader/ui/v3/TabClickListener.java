/*
 * Click listener for the book page's header: back finishes ShowBookActivity, and the description,
 * directory, forum and ds tabs move dragSpace to screens 0 to 3 in that order; any other id is
 * ignored.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;

import com.jaltelio.QDReader_C1460788.R;

/**
 * Back closes the book page; each tab swipes to its page.
 */
final class TabClickListener implements View.OnClickListener {
	final ShowBookActivity activity;

	TabClickListener(ShowBookActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		int id = view.getId();
		if (id == R.id.bookstore_back) {
			activity.finish();
		} else if (id == R.id.showbook_description) {
			activity.dragSpace.setCurrentScreen(0);
		} else if (id == R.id.showbook_directory) {
			activity.dragSpace.setCurrentScreen(1);
		} else if (id == R.id.showbook_forum) {
			activity.dragSpace.setCurrentScreen(2);
		} else if (id == R.id.showbook_ds) {
			activity.dragSpace.setCurrentScreen(3);
		}
	}
}
