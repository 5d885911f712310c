// Stand-in for the login SDK (com.snda), which no registry serves: only the members the app calls.
package com.snda.sdk.api.callback;

/** Stand-in for the login SDK's phone-number callback. */
public interface MobileListener {
	void onSuccess(String mobile);

	void onFailure(int code, String message);
}
