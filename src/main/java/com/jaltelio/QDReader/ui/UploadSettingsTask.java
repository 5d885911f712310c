package com.jaltelio.QDReader.ui;

import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader.model.SettingItem;
import com.jaltelio.QDReader.util.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Worker: posts the user's settings to the server as one JSON object. Once the server answers
 * Result 0, the upload time is stored, so the next upload is due 30 days later.
 */
final class UploadSettingsTask implements Runnable {
	final MainGroupActivity activity;

	UploadSettingsTask(MainGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			JSONObject settings = new JSONObject();
			ArrayList<SettingItem> items = activity.getDataAccess().getSettingItems();
			for (SettingItem item : items) {
				settings.put(item.key, item.value);
			}
			HashMap params = new HashMap();
			params.put("UserId", String.valueOf(activity.app.getQDUserId()));
			params.put("Settings", settings.toString());
			String answer = NetworkUtil.post("http://api.reader.example/api/UploadUserSetting.ashx", params);
			if (answer != null && new JSONObject(answer).optInt("Result", -1) == 0) {
				SettingsStore.putString(activity.getDataAccess(),
						"SettingLastUploadUserSettingTimeNew", String.valueOf(System.currentTimeMillis()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
