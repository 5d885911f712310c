/*
 * Calls the book store exchange endpoint with the profile's actionCode appended to the query and
 * shows the reply's Message text through the activity's toast helper. The profile is reached
 * through two static accessors, starting from the owning ProfileSaveListener.
 */
package com.jaltelio.QDReader.ui.view;

import com.jaltelio.QDReader.util.NetworkUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class ExchangeDuShuQuanRunnable implements Runnable {
	final ProfileSaveListener owner;

	ExchangeDuShuQuanRunnable(ProfileSaveListener paramProfileSaveListener) {
		owner = paramProfileSaveListener;
	}

	@Override
	public final void run() {
		JSONObject resultObj = null;

		BookStore_UserCenter_Profile profile = UserCenterClickListener.getProfile(ProfileSaveListener.getProfile(owner));
		resultObj = NetworkUtil.getJson(profile.activity,
				"http://api.reader.example/BookStoreAPI/ExchangeDuShuQuan.ashx?actionCode="
						+ profile.actionCode);

		// Stays null when the reply has no "Message" string, and then nothing is shown.
		String str = null;

		try {
			str = resultObj.getString("Message");

		} catch (JSONException localJSONException) {
			localJSONException.printStackTrace();
		}

		// The message helper posts the toast to the UI thread. Duration 1 is Toast.LENGTH_LONG.
		if (str != null) {
			profile.activity.toastHelper.showMessage(profile.activity, str, 1);
		}
	}
}
