// Stand-in for the login SDK (com.snda), which no registry serves: only the members the app calls.
package com.snda.login.api;

import android.app.Activity;

import com.snda.sdk.api.ErrorMessages;
import com.snda.sdk.api.callback.TokenListener;

/** Stand-in for the login SDK's account calls. A phone number alone, with no password, is refused. */
public final class AccountApi {
	public static String getErrorMessage(int code) {
		return ErrorMessages.getMessage(code);
	}

	public static void loginWithPhone(final TokenListener listener, String phone, Activity activity) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				listener.onFailure(-10801310, ErrorMessages.getMessage(-10801310));
			}
		});
	}
}
