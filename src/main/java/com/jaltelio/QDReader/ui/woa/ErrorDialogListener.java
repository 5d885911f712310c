/*
 * Dialog button that only closes its dialog, so the login popup stays open.
 */
package com.jaltelio.QDReader.ui.woa;

import android.content.DialogInterface;

final class ErrorDialogListener implements DialogInterface.OnClickListener {
	ErrorDialogListener(LoginPopupwindowActivity activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
