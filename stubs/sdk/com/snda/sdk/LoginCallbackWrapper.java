// Stand-in for the login SDK (com.snda), which no registry serves: only the members the app calls.
package com.snda.sdk;

import com.snda.sdk.api.callback.LoginListener;

/** Stand-in for the login SDK's mobile-login listener wrapper: passes every result on. */
public final class LoginCallbackWrapper implements LoginListener {
	private final LoginListener listener;

	public LoginCallbackWrapper(LoginListener listener) {
		this.listener = listener;
	}

	public void onSuccess(String account, String token) {
		listener.onSuccess(account, token);
	}

	public void onFailure(int code, String message, String challenge, String securityTip) {
		listener.onFailure(code, message, challenge, securityTip);
	}
}
