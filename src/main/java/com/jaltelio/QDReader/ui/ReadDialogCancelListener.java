/*
 * Click handler for a dialog's cancel button. It only dismisses the dialog through DialogHelper
 * and skips the call when no dialog is passed.
 */
package com.jaltelio.QDReader.ui;

import android.content.DialogInterface;

import com.jaltelio.QDReader.util.DialogHelper;

final class ReadDialogCancelListener implements DialogInterface.OnClickListener {
    final TextReadActivity activity;

    ReadDialogCancelListener(TextReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface d, int arg1) {
        if (d != null) {
            DialogHelper.dismiss(d);
        }
    }
}
