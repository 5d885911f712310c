/*
 * Dialog click listener bound to a ScreenDisplayActivity; its onClick ignores the dialog and
 * button, so a click changes nothing here.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.DialogInterface;

final class ScreenDisplayDialogListener implements DialogInterface.OnClickListener {
    final ScreenDisplayActivity activity;

    ScreenDisplayDialogListener(ScreenDisplayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
