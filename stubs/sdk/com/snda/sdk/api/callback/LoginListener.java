// Stand-in for the login SDK (com.snda), which no registry serves: only the members the app calls.
package com.snda.sdk.api.callback;

/** Stand-in for the login SDK's mobile-login callback. */
public interface LoginListener {
	void onSuccess(String account, String token);

	void onFailure(int code, String message, String challenge, String securityTip);
}
