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
      // Apply the chosen menu item to the directory list, then rebuild the bookmark list after it.
      this.activity.getDirectoryList().applyMenuItem(this.menuItem.getItemId());
      this.activity.initBookmarkList();
   }
}
