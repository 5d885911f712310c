package com.jaltelio.QDReader.ui;

import android.app.Dialog;

import com.jaltelio.QDReader.ui.GroupActivity.BooksViewActivity;

/**
 * Posted to the main thread after background work: closes the given dialog, if any, and reloads
 * the shelf tab when it is the one shown.
 */
final class ShelfRefreshTask implements Runnable {
	final MainGroupActivity activity;
	private final Dialog dialog;

	ShelfRefreshTask(MainGroupActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		BaseActivity.dismissDialog(dialog);
		BooksViewActivity view = MainGroupActivity.getBooksView(activity);
		if (view != null) {
			view.loadCategories();
		}
	}
}
