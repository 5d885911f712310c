package com.jaltelio.QDReader.ui.woa;

/**
 * Phone login for an area: asks for the phone number on the main thread.
 */
final class BackgroundTaskRunnable implements Runnable {
	final LoginPopupwindowActivity activity;

	BackgroundTaskRunnable(LoginPopupwindowActivity activity, String areaCode) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.runOnUiThread(() -> activity.showPhoneInputDialog());
	}
}
