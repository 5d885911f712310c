package com.jaltelio.QDReader.login;

import android.app.Activity;

import com.jaltelio.QDReader.model.UserInfo;
import com.jaltelio.QDReader.ui.BaseApplication;

/**
 * Stand-in for the login and microblog SDKs' helpers: it holds the account signed in to the app.
 */
public class LoginHelper {
	public UserInfo userInfo;

	public LoginHelper(Activity activity) {
		BaseApplication app = (BaseApplication) activity.getApplication();
		app.loadUser();
		userInfo = app.user;
	}
}
