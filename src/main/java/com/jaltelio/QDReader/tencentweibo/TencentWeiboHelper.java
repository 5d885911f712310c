package com.jaltelio.QDReader.tencentweibo;

import android.app.Activity;

import com.jaltelio.QDReader.model.UserInfo;
import com.jaltelio.QDReader.ui.BaseApplication;

/**
 * Stand-in for the microblog SDK's helper: the account whose binding it holds is the one signed
 * in to the app.
 */
public class TencentWeiboHelper {
	public UserInfo userInfo;

	public TencentWeiboHelper(Activity activity) {
		BaseApplication app = (BaseApplication) activity.getApplication();
		app.loadUser();
		userInfo = app.user;
	}
}
