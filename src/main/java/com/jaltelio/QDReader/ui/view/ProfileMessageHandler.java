package com.jaltelio.QDReader.ui.view;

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
		// what 1 carries the profile JSON and what 2 the recommendation list; any other code is
		// ignored.
		switch (msg.what) {
		case 1: {
			JSONObject json = (JSONObject) msg.obj;
			try {
				// A null response only shows the network-failure toast; this break leaves the
				// switch case.
				if (null == json) {
					Toast.makeText(profile.activity, "加载失败，请检查网络",
							Toast.LENGTH_LONG).show();
					break;
				}
				// A Result other than -1 or 0 leaves the screen unchanged.
				if (json.getInt("Result") == -1) {
					profile.loadingView.setLoading(false);
				} else if (json.getInt("Result") == 0) {
					profile.loadingView.setLoading(true);
					profile.data = json.getJSONObject("Data");
					BookStore_UserCenter_Profile.updateProfileView(profile);

					// tell the user once when the balance has grown since the last check
					if (profile.data.getInt("Balance") > profile.activity.userInfo.lastBalance && profile.activity.userInfo.rechargeNotify) {
						profile.activity.showDialog("您的充值已到账","您的充值已经到账，详情关注充值记录");
						profile.activity.userInfo.rechargeNotify = false;
					}
					// Stored after the comparison above, so the next response is compared against
					// this balance.
					profile.activity.userInfo.lastBalance = profile.data.getInt("Balance");
					profile.tracker.trackPage("UserCenter");
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			break;
		}
		case 2: {
			JSONObject json = (JSONObject) msg.obj;
			try {
				// A null response and a non-zero Result both show the same network toast.
				if (json != null && json.getInt("Result") == 0) {
					profile.recommendList = json.getJSONArray("Data");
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
