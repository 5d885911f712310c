package com.jaltelio.QDReader.ui.v3.view;

import android.content.DialogInterface;
import android.view.MenuItem;

/**
 * Deletes every bookmark of the book, then shows the emptied list.
 */
final class DeleteAllBookmarkClickListener implements DialogInterface.OnClickListener {
	final ChapterDownloadActivity owner;

	DeleteAllBookmarkClickListener(ChapterDownloadActivity owner, MenuItem menuItem) {
		this.owner = owner;
	}

	public final void onClick(DialogInterface dialog, int which) {
		owner.activity.getDataAccess().deleteBookmarks(owner.activity.bookId);
		owner.refreshBookmarks();
	}
}
