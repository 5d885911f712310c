/*
 * Dismisses a dialog by cancelling it when its button is pressed; the stored owner is never read
 * here.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.DialogInterface;

final class CancelDialogListener implements
		android.content.DialogInterface.OnClickListener {

	CancelDialogListener(UserCenterClickListener userCenterClickListener) {
		this.owner = userCenterClickListener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

	final UserCenterClickListener owner;
}
