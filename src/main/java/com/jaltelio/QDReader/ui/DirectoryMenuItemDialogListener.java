package com.jaltelio.QDReader.ui;

import android.content.DialogInterface;
import android.view.MenuItem;

final class DirectoryMenuItemDialogListener implements DialogInterface.OnClickListener {
   final DirectoryActivity activity;
   private final MenuItem menuItem;

   DirectoryMenuItemDialogListener(DirectoryActivity activity, MenuItem menuItem) {
      this.activity = activity;
      this.menuItem = menuItem;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      // Deletes the bookmark whose id the menu item carries, then rebuilds the bookmark list.
      this.activity.getDataAccess().deleteBookmark(this.menuItem.getItemId());
      this.activity.initBookmarkList();
   }
}
