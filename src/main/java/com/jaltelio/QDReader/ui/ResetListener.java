package com.jaltelio.QDReader.ui;

import android.content.DialogInterface;

/**
 * Reset of the colour dialog: hands the dialog's default colour to its listener.
 */
final class ResetListener implements DialogInterface.OnClickListener {
	final ThreeButtonDialog dialog;

	ResetListener(ThreeButtonDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface d, int which) {
		ThreeButtonDialog.getData(dialog).onColorSelected(ThreeButtonDialog.getType(dialog));
	}
}
