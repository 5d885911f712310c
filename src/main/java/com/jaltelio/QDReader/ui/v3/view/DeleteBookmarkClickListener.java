/*
 * Confirms a bookmark deletion: whichever button is pressed, it deletes the bookmark whose id is
 * the chosen menu item's id, then reloads the bookmark list.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.DialogInterface;
import android.view.MenuItem;

final class DeleteBookmarkClickListener implements DialogInterface.OnClickListener {
	
    private final MenuItem menuItem;
    final ChapterDownloadActivity owner;

    DeleteBookmarkClickListener(ChapterDownloadActivity owner, MenuItem menuItem) {
    	this.owner = owner;
        this.menuItem = menuItem;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.activity.getDataAccess().deleteBookmark(menuItem.getItemId());
        owner.refreshBookmarks();
    }
}
