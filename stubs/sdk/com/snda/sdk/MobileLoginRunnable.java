// Stand-in for the login SDK (com.snda), which no registry serves: only the members the app calls.
package com.snda.sdk;

import android.app.Activity;

import com.snda.sdk.api.ErrorMessages;

/** Stand-in for the login SDK's one-tap mobile login, which needs a carrier: always refused. */
public final class MobileLoginRunnable implements Runnable {
	private final Activity activity;
	private final LoginCallbackWrapper callback;

	public MobileLoginRunnable(Activity activity, LoginCallbackWrapper callback) {
		this.activity = activity;
		this.callback = callback;
	}

	public void run() {
		CoverRecommendClickListener.running = false;
		activity.runOnUiThread(new Runnable() {
			public void run() {
				callback.onFailure(-10801310, ErrorMessages.getMessage(-10801310), null, null);
			}
		});
	}
}
