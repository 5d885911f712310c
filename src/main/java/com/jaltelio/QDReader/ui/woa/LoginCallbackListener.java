package com.jaltelio.QDReader.ui.woa;

import android.text.TextUtils;

import com.snda.sdk.api.callback.LoginListener;

/**
 * Result of the one-tap mobile login: a challenge or security tip asks for the dynamic password,
 * any other failure is shown.
 */
final class LoginCallbackListener implements LoginListener {
	final LoginPopupwindowActivity activity;

	LoginCallbackListener(LoginPopupwindowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String account, String token) {
		LoginCompleteTask.start(activity, account, token);
	}

	@Override
	public void onFailure(int code, String message, String challenge, String securityTip) {
		LoginPopupwindowActivity.dismissLoadingDialog(activity);
		if (!TextUtils.isEmpty(challenge) || !TextUtils.isEmpty(securityTip)) {
			activity.showSecurityDialog(challenge, securityTip);
		} else {
			LoginPopupwindowActivity.showErrorMessage(activity, message);
		}
	}
}
