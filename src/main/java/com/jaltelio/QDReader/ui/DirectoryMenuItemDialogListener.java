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
      // Apply the chosen menu item through the dialog variant, then rebuild the bookmark list
      // after it.
      this.activity.getDirectoryList().applyMenuItemDialog(this.menuItem.getItemId());
      this.activity.initBookmarkList();
   }
}
