// Stand-in for the login SDK (com.snda), which no registry serves: only the members the app calls.
package com.snda.sdk;

import android.content.Context;

/** Stand-in for the login SDK's session: the token of the last successful login. */
public final class SessionManager {
	static String token;

	public static void init(Context context) {
		token = null;
	}

	public static String getToken() {
		return token;
	}
}
