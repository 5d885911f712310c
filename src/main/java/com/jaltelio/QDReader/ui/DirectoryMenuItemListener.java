package com.jaltelio.QDReader.ui;

import android.content.DialogInterface;
import android.view.MenuItem;

final class DirectoryMenuItemListener implements DialogInterface.OnClickListener {
   final DirectoryActivity activity;
   private final MenuItem menuItem;

   DirectoryMenuItemListener(DirectoryActivity activity, MenuItem menuItem) {
      this.activity = activity;
      this.menuItem = menuItem;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      // Deletes all bookmarks of the book whose id the menu item carries, then rebuilds the list.
      this.activity.getDataAccess().deleteBookmarks(this.menuItem.getItemId());
      this.activity.initBookmarkList();
   }
}
