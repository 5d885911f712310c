package com.jaltelio.QDReader.model;

import com.jaltelio.QDReader.ui.BaseApplication;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * The signed-in user, stored as JSON in the setting SettingUserToken:
 * {"UserId":..,"UserName":..,"VipLevel":..}.
 */
public class UserInfo {
	public long		userId;
	public String	userName;
	public int		vipLevel;
	public String	oauthUrl;

	public static UserInfo parse(String json) throws JSONException {
		JSONObject obj = new JSONObject(json);
		UserInfo user = new UserInfo();
		user.userId = obj.optLong("UserId");
		user.userName = obj.optString("UserName");
		user.vipLevel = obj.optInt("VipLevel");
		return user;
	}

	/**
	 * The user's picture saved in the app's files, or "" when there is none.
	 */
	public String getAvatarPath(BaseApplication app) {
		File file = new File(app.getFilesDir(), "avatar" + userId + ".jpg");
		return file.exists() ? file.getPath() : "";
	}
}
