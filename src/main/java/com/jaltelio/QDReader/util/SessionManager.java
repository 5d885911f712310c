package com.jaltelio.QDReader.util;

import android.webkit.CookieManager;

import com.jaltelio.QDReader.ui.BaseApplication;

/**
 * The sign-in session. The login broadcast hands over the cmfuToken cookie, which is kept both
 * here and as a cookie of the reader's domain.
 */
public final class SessionManager {
	public static String cmfuToken;
	final BaseApplication app;

	public SessionManager(BaseApplication app) {
		this.app = app;
	}

	/**
	 * The cookie string of the reader's domain, or the token kept here when no cookie is stored;
	 * null when neither exists.
	 */
	public static String getToken() {
		String cookie = null;
		try {
			cookie = CookieManager.getInstance().getCookie("rd.example");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (cookie != null && cookie.length() > 0) {
			return cookie;
		}
		return cmfuToken;
	}

	/**
	 * Writes the session cookies to storage as the app closes, so the sign-in lasts until the next
	 * start.
	 */
	public static void endSession(BaseApplication app) {
		CookieManager.getInstance().flush();
	}
}
