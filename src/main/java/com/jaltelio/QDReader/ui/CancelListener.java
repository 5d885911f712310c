package com.jaltelio.QDReader.ui;

import android.content.DialogInterface;

/**
 * Cancel of the colour dialog: the colour stays as it was.
 */
final class CancelListener implements DialogInterface.OnClickListener {
	final ThreeButtonDialog dialog;

	CancelListener(ThreeButtonDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface d, int which) {
	}
}
