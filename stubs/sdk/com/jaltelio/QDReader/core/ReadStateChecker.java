package com.jaltelio.QDReader.core;

import android.app.Activity;

import com.jaltelio.QDReader.ui.BaseApplication;

/**
 * Stand-in for the app-download (CPA) offer service's settings: it enables no offer, and the
 * balance it knows is the one the app last read.
 */
public final class ReadStateChecker {
	private final BaseApplication app;

	public ReadStateChecker(Activity activity) {
		app = (BaseApplication) activity.getApplication();
	}

	public final int getBalanceValue() {
		return app.balance;
	}

	public final String getConfigValue(String key) {
		return null;
	}
}
