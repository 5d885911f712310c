package com.jaltelio.QDReader.ui.woa;

import com.snda.login.api.AccountListener;

/**
 * Result of the registration: code 0 carries the new account's token and logs it in.
 */
final class AccountCallbackListener implements AccountListener {
	final LoginPopupwindowActivity activity;

	AccountCallbackListener(LoginPopupwindowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void notifyResult(int code, String message) {
		if (code == 0) {
			LoginCompleteTask.start(activity, activity.nicknameEdittext.getText().toString().trim(), message);
		} else {
			LoginPopupwindowActivity.dismissLoadingDialog(activity);
			LoginPopupwindowActivity.showErrorMessage(activity, message);
		}
	}
}
