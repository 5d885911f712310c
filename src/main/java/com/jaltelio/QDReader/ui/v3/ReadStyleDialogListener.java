/*
 * Dialog button listener whose click does nothing, so a press only closes the dialog as dialog
 * buttons normally do.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.DialogInterface;

final class ReadStyleDialogListener implements DialogInterface.OnClickListener {
	final ReadStyleActivity activity;

	ReadStyleDialogListener( ReadStyleActivity readstyleactivity ) {
		activity = readstyleactivity;
	}

	@Override
	public final void onClick( DialogInterface dialoginterface, int i ) {
	}
}
