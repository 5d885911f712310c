package com.jaltelio.QDReader.ui;

import android.content.DialogInterface;

/**
 * Cancel of the colour dialog: the colour stays as it was.
 */
final class CancelListener implements DialogInterface.OnClickListener {
	CancelListener(ThreeButtonDialog dialog) {
	}

	@Override
	public final void onClick(DialogInterface d, int which) {
	}
}
