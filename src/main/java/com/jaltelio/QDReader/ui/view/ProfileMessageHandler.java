/*
 * Handles the user-center profile's network replies: message 1 carries the profile JSON and
 * message 2 the recommended-book list, both in msg.obj. Missing or failed replies show a
 * load-failure toast, and JSON errors are only printed.
 */
package com.jaltelio.QDReader.ui.view;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.json.JSONObject;

final class ProfileMessageHandler extends Handler {

	ProfileMessageHandler(BookStore_UserCenter_Profile profile) {
		this.profile = profile;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: {
			JSONObject json = (JSONObject) msg.obj;
			try {
				if (null == json) {
					Toast.makeText(profile.activity, "加载失败，请检查网络",
							Toast.LENGTH_LONG).show();
					break;
				}
				// Result -1 marks the user logged out; only Result 0 loads the profile, and other
				// values change nothing.
				if (json.getInt("Result") == -1) {
					profile.userCenterTitleView.setLoggedIn(false);
				} else if (json.getInt("Result") == 0) {
					profile.userCenterTitleView.setLoggedIn(true);
					profile.profileJson = json.getJSONObject("Data");
					BookStore_UserCenter_Profile.updateProfileView(profile);

					// tell the user once when the balance has grown since the last check
					if (profile.profileJson.getInt("Balance") > profile.lastBalance && profile.rechargeNotify) {
						new AlertDialog.Builder(profile.activity).setTitle("您的充值已到账").setMessage("您的充值已经到账，详情关注充值记录").setPositiveButton("确定", null).show();
						profile.rechargeNotify = false;
					}
					// Stored on every successful load so the next check compares against it; for
					// example, 100 then 150 with rechargeNotify set shows the dialog once.
					profile.lastBalance = profile.profileJson.getInt("Balance");
					profile.activity.trackEvent("UserCenter", "", "", "", "", profile.activity.app.channel);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			break;
		}
		case 2: {
			JSONObject json = (JSONObject) msg.obj;
			try {
				if (json != null && json.getInt("Result") == 0) {
					// Needs profileJson set by an earlier message 1; if it is still null, the
					// exception is caught and printed.
					profile.profileJson.put("RecommendBookList", json.getJSONArray("Data"));
					BookStore_UserCenter_Profile.updateRecommendView(profile);
				} else {
					Toast.makeText(profile.activity, "加载失败，请检查网络",
							Toast.LENGTH_LONG).show();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			break;
		}
		}

	}

	final BookStore_UserCenter_Profile profile;
}
