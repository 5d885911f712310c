package com.jaltelio.QDReader.util;

import android.app.Application;

/**
 * Stand-in for the account SDK the app starts in BaseApplication.onCreate: it only keeps the
 * application it was started with.
 */
public final class CmfuSdk {
	Application application;

	public final void init(Application application) {
		this.application = application;
	}
}
