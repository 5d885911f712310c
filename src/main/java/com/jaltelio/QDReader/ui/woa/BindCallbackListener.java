package com.jaltelio.QDReader.ui.woa;

import android.text.TextUtils;

import com.snda.sdk.api.callback.BindListener;

/**
 * Result of the account login: a captcha challenge (its image URL) asks for the code, any other
 * failure is shown.
 */
final class BindCallbackListener implements BindListener {
	final LoginPopupwindowActivity activity;

	BindCallbackListener(LoginPopupwindowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String account, String token) {
		LoginCompleteTask.start(activity, account, token);
	}

	@Override
	public void onFailure(int code, String message, String challenge) {
		LoginPopupwindowActivity.dismissLoadingDialog(activity);
		if (!TextUtils.isEmpty(challenge)) {
			LoginPopupwindowActivity.showWebCaptcha(activity, challenge);
		} else {
			LoginPopupwindowActivity.showErrorMessage(activity, message);
		}
	}
}
