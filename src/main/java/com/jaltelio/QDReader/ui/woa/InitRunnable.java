package com.jaltelio.QDReader.ui.woa;

/**
 * Opens the popup on the login tab.
 */
final class InitRunnable implements Runnable {
	final LoginPopupwindowActivity activity;

	InitRunnable(LoginPopupwindowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.loginTitleBtn.performClick();
	}
}
