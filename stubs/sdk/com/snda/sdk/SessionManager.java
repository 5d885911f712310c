// Stand-in for the login SDK (com.snda), which no registry serves: only the members the app calls.
package com.snda.sdk;

import android.content.Context;

/** Stand-in for the login SDK's session: starting it does nothing. */
public final class SessionManager {
	public static void init(Context context) {
	}
}
