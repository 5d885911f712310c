package com.jaltelio.QDReader.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user, stored as JSON in the setting SettingUserToken: {"UserId":..,"UserName":..}.
 */
public class UserInfo {
	public long		userId;
	public String	userName;

	public static UserInfo parse(String json) throws JSONException {
		JSONObject obj = new JSONObject(json);
		UserInfo user = new UserInfo();
		user.userId = obj.optLong("UserId");
		user.userName = obj.optString("UserName");
		return user;
	}
}
