package com.jaltelio.QDReader.ui;

import android.content.DialogInterface;

/**
 * OK of the colour dialog: hands the picked colour to the dialog's listener.
 */
final class OkListener implements DialogInterface.OnClickListener {
	final ThreeButtonDialog dialog;

	OkListener(ThreeButtonDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface d, int which) {
		ThreeButtonDialog.getData(dialog).onColorSelected(ThreeButtonDialog.getContent(dialog).getColor());
	}
}
