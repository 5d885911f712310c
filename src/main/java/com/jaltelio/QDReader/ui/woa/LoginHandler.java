package com.jaltelio.QDReader.ui.woa;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

/**
 * Ends a login on the main thread: what=1 closes the popup as logged in, what=-1 shows the reason
 * it failed (obj).
 */
final class LoginHandler extends Handler {
	final LoginPopupwindowActivity activity;

	LoginHandler(LoginPopupwindowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		LoginPopupwindowActivity.dismissLoadingDialog(activity);
		if (message.what == 1) {
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		} else if (message.what == -1) {
			LoginPopupwindowActivity.showErrorMessage(activity, (String) message.obj);
		}
	}
}
