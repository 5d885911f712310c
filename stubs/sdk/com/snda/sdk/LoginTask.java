// Stand-in for the login SDK (com.snda), which no registry serves: only the members the app calls.
package com.snda.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.snda.sdk.api.ErrorMessages;
import com.snda.sdk.api.callback.BindListener;

/**
 * Stand-in for the login SDK's account login: a non-empty account name and password are accepted
 * and get a token made from them; an empty one is refused. The listener hears on the main thread.
 */
public final class LoginTask {
	private final BindListener listener;
	private final AccountLoginParams params;

	public LoginTask(Context context, BindListener listener, boolean needUI, boolean autoLogin, AccountLoginParams params) {
		this.listener = listener;
		this.params = params;
	}

	public void execute() {
		final String token = SNDAAPI.token(params.account, params.password);
		CoverRecommendClickListener.running = false;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (token == null)
					listener.onFailure(-10801023, ErrorMessages.getMessage(-10801023), null);
				else
					listener.onSuccess(params.account.trim(), token);
			}
		});
	}
}
