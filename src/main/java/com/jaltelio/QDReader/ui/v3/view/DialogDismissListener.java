/*
 * Dialog button handler that closes the dialog through DialogHelper.dismiss, whatever button was
 * pressed.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.DialogInterface;

import com.jaltelio.QDReader.util.DialogHelper;

final class DialogDismissListener implements DialogInterface.OnClickListener {
    final InteractionView owner;

    DialogDismissListener(InteractionView owner) {
    	this.owner=owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DialogHelper.dismiss(dialog);
    }
}
