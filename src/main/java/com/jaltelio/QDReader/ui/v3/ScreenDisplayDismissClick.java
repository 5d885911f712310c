/*
 * Dialog click listener whose onClick returns at once, reading neither the dialog nor the button
 * index, so no setting changes.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.DialogInterface;

final class ScreenDisplayDismissClick implements DialogInterface.OnClickListener {
   final ScreenDisplayActivity activity;

   ScreenDisplayDismissClick(ScreenDisplayActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
   }
}
