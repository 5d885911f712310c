/*
 * Restarts the login through retryLogin. SmsCodeKeyListener also calls onClick with a null dialog,
 * so the dialog argument must not be used.
 */
package com.jaltelio.QDReader.ui.woa;

import android.content.DialogInterface;
import android.widget.EditText;

final class SmsCodeConfirmListener implements DialogInterface.OnClickListener {
	final LoginPopupwindowActivity activity;

	SmsCodeConfirmListener(LoginPopupwindowActivity activity, EditText codeEdit, String challenge) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		LoginPopupwindowActivity.retryLogin(activity);
	}
}
