/*
 * Handles a choice in the page-flip list dialog. The picked index selects a name from
 * pageFlipNames for the label, the index itself is stored, and then the dialog is dismissed.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.DialogInterface;

import com.jaltelio.QDReader.util.DialogHelper;

final class ScreenDisplayPageSwitchClick implements DialogInterface.OnClickListener {
   final ScreenDisplayActivity activity;

   ScreenDisplayPageSwitchClick(ScreenDisplayActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      // The index must lie within pageFlipNames. An index past the end throws before anything is
      // saved.
      String name = this.activity.pageFlipNames[which];
      ScreenDisplayActivity.getTurnText(this.activity).setText(name);
      // The position is stored, not the name. Picking item 2 saves "2".
      this.activity.getDataAccess().putString("SettingPageSwitch", String.valueOf(which));
      DialogHelper.dismiss(dialog);
   }
}
