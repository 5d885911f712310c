/*
 * Handles the SDK's answer to a phone number. The loading dialog is closed first. Success opens
 * the SMS code dialog for that number; failure shows the SDK's message.
 */
package com.jaltelio.QDReader.ui.woa;

import com.snda.sdk.api.callback.MobileListener;

/**
 * The phone number took an SMS code: asks for it.
 */
final class MobileCallbackListener implements MobileListener {
	final LoginPopupwindowActivity activity;

	MobileCallbackListener(LoginPopupwindowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String mobile) {
		LoginPopupwindowActivity.dismissLoadingDialog(activity);
		activity.showSmsCodeDialog(mobile);
	}

	@Override
	public void onFailure(int code, String message) {
		LoginPopupwindowActivity.dismissLoadingDialog(activity);
		LoginPopupwindowActivity.showErrorMessage(activity, message);
	}
}
