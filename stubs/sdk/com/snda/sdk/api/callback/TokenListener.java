// Stand-in for the login SDK (com.snda), which no registry serves: only the members the app calls.
package com.snda.sdk.api.callback;

/** Stand-in for the login SDK's phone-login callback. */
public interface TokenListener {
	void onSuccess(String token);

	void onFailure(int code, String message);
}
