// Stand-in for the login SDK (com.snda), which no registry serves: only the members the app calls.
package com.snda.sdk;

import android.content.Context;

import java.util.Map;

/** Stand-in for the login SDK's account-login request. */
public final class AccountLoginParams {
	final String account;
	final String password;

	public AccountLoginParams(String account, String password, Context context, Map attributes) {
		this.account = account;
		this.password = password;
	}
}
