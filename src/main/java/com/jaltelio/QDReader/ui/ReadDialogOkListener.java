/*
 * Click handler for a dialog's confirm button. It ignores which button was pressed and runs
 * TextReadActivity.checkForUpdate.
 */
package com.jaltelio.QDReader.ui;

import android.content.DialogInterface;

final class ReadDialogOkListener implements DialogInterface.OnClickListener {
    final TextReadActivity activity;

    ReadDialogOkListener(TextReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface d, int arg1) {
        TextReadActivity.checkForUpdate(activity);
    }
}
