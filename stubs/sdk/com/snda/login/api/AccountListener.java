// Stand-in for the login SDK (com.snda), which no registry serves: only the members the app calls.
package com.snda.login.api;

/** Stand-in for the login SDK's registration callback: code 0 carries the new account's token. */
public interface AccountListener {
	void notifyResult(int code, String message);
}
