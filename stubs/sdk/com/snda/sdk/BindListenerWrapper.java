// Stand-in for the login SDK (com.snda), which no registry serves: only the members the app calls.
package com.snda.sdk;

import com.snda.sdk.api.callback.BindListener;

/** Stand-in for the login SDK's listener wrapper: passes every result on. */
public final class BindListenerWrapper implements BindListener {
	private final BindListener listener;

	public BindListenerWrapper(BindListener listener) {
		this.listener = listener;
	}

	public void onSuccess(String account, String token) {
		listener.onSuccess(account, token);
	}

	public void onFailure(int code, String message, String challenge) {
		listener.onFailure(code, message, challenge);
	}
}
