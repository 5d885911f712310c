/*
 * Dialog button that starts the login again through LoginPopupwindowActivity.retryLogin, whichever
 * button index arrives.
 */
package com.jaltelio.QDReader.ui.woa;

import android.content.DialogInterface;

final class CaptchaConfirmListener implements DialogInterface.OnClickListener {
	final LoginPopupwindowActivity activity;

	CaptchaConfirmListener(LoginPopupwindowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		LoginPopupwindowActivity.retryLogin(activity);
	}
}
