package com.jaltelio.QDReader.ui.view;

import android.content.Context;

import com.jaltelio.QDReader.DataAccess.SettingsStore;

import org.json.JSONObject;

/**
 * The posts of one feedback forum (rid), as "UserName：Content" rows.
 */
public final class ForumView extends BookReviewPanel {
	static final String FORUM_URL = "http://api.reader.example/api/GetForumPostList.ashx?rid=";

	public ForumView(Context context, String rid) {
		super(context, FORUM_URL + rid);
	}

	public final void loadData() {
		refresh();
	}

	// Posts shown count as read: the red point beside 意见反馈 (SettingFeedBackNew) goes.
	@Override
	final void showRows(JSONObject json) {
		super.showRows(json);
		if (json != null && json.optInt("Result", -1) == 0)
			SettingsStore.putString(activity.getDataAccess(), "SettingFeedBackNew", "0");
	}
}
