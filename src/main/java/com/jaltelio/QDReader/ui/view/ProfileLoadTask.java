package com.jaltelio.QDReader.ui.view;

import android.os.Message;

import com.jaltelio.QDReader.util.NetworkUtil;

/**
 * Fetches the signed-in user's profile {Result, Data} and hands it to the profile's
 * ProfileMessageHandler as message 1 (a null object when the network fails).
 */
final class ProfileLoadTask implements Runnable {
	static final String PROFILE_URL = "http://api.reader.example/api/GetUserCenterInfo.ashx";
	final BookStore_UserCenter_Profile profile;

	ProfileLoadTask(BookStore_UserCenter_Profile profile) {
		this.profile = profile;
	}

	@Override
	public final void run() {
		Message message = new Message();
		message.what = 1;
		message.obj = NetworkUtil.getJson(profile.activity, PROFILE_URL);
		profile.messageHandler.sendMessage(message);
	}
}
