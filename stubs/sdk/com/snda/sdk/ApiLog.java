// Stand-in for the login SDK (com.snda), which no registry serves: only the members the app calls.
package com.snda.sdk;

import android.util.Log;

import java.util.Arrays;

/** Stand-in for the login SDK's call log: writes each call to the Android log. */
public final class ApiLog {
	public static final String LOGIN_MODULE = "login";
	public static final String ACCOUNT_LOGIN = "accountLogin";
	public static final String MOBILE_LOGIN = "mobileLogin";

	public static void log(String api, String module, boolean ui, String[] names, Object[] values) {
		Log.d("ApiLog", module + "/" + api + " " + Arrays.toString(names) + (ui ? " ui" : ""));
	}
}
