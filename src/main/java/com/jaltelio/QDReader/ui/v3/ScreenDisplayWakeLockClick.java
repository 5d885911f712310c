/*
 * Handles a choice in the wake-lock list dialog. It shows wakeLockNames at the picked index in the
 * shutdown label and saves that index as SettingWakeLock. Only then does it dismiss the dialog.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.DialogInterface;

import com.jaltelio.QDReader.util.DialogHelper;

final class ScreenDisplayWakeLockClick implements DialogInterface.OnClickListener {
   final ScreenDisplayActivity activity;

   ScreenDisplayWakeLockClick(ScreenDisplayActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      ScreenDisplayActivity.getShutDownText(this.activity).setText(this.activity.wakeLockNames[which]);
      // Item 1 is saved as "1". The list order is therefore what the stored numbers mean.
      this.activity.getDataAccess().putString("SettingWakeLock", String.valueOf(which));
      DialogHelper.dismiss(dialog);
   }
}
