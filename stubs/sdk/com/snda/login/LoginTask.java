// Stand-in for the login SDK (com.snda), which no registry serves: only the members the app calls.
package com.snda.login;

import android.app.Activity;

import com.snda.login.api.AccountApi;
import com.snda.login.api.AccountListener;
import com.snda.sdk.SNDAAPI;

/**
 * Stand-in for the login SDK's registration: a non-empty account name and password register at
 * once and the listener gets code 0 with the token made from them; an empty one is refused.
 */
public final class LoginTask {
	private final AccountListener listener;
	private final String account;
	private final String password;
	private final Activity activity;

	public LoginTask(AccountListener listener, String account, String password, Activity activity) {
		this.listener = listener;
		this.account = account;
		this.password = password;
		this.activity = activity;
	}

	public void execute(String... params) {
		final String token = SNDAAPI.token(account, password);
		RequestState.running = false;
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if (token == null)
					listener.notifyResult(-10801023, AccountApi.getErrorMessage(-10801023));
				else
					listener.notifyResult(0, token);
			}
		});
	}
}
