/*
 * Receives the phone login's token. Success finishes the login on a new thread, with the trimmed
 * nickname field as the account. Failure closes the loading dialog and shows the SDK message.
 */
package com.jaltelio.QDReader.ui.woa;

import com.snda.sdk.api.callback.TokenListener;

/**
 * Result of the phone-number login.
 */
final class TokenCallbackListener implements TokenListener {
	final LoginPopupwindowActivity activity;

	TokenCallbackListener(LoginPopupwindowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String token) {
		LoginCompleteTask.start(activity, activity.nicknameEdittext.getText().toString().trim(), token);
	}

	@Override
	public void onFailure(int code, String message) {
		LoginPopupwindowActivity.dismissLoadingDialog(activity);
		LoginPopupwindowActivity.showErrorMessage(activity, message);
	}
}
