package com.jaltelio.QDReader.util;

import android.app.Application;

/**
 * Stand-in for the account SDK the app starts in BaseApplication.onCreate: starting it does nothing.
 */
public final class CmfuSdk {
	public final void init(Application application) {
	}
}
