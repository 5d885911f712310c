package com.jaltelio.QDReader.network;

import android.content.Context;

import com.jaltelio.QDReader.ui.BaseApplication;
import com.jaltelio.QDReader.util.NetworkUtil;

import org.json.JSONObject;

/**
 * Checks the server for a newer version of the app, reporting to its listener. execute blocks,
 * so it runs off the UI thread.
 */
public final class RefreshTask {
	private final Context context;
	private final TaskListener listener;

	public RefreshTask(Context context, TaskListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public final void execute() {
		listener.onTaskBegin();
		BaseApplication app = BaseApplication.getInstance();
		JSONObject json = NetworkUtil.getJson(context, "http://api.reader.example/api/CheckVersion.ashx?VersionCode="
			+ app.versionCode + "&Source=" + app.source);
		if (json == null || json.optInt("Result", -1) != 0)
			listener.onVersionChecked(-1);
		else
			listener.onVersionChecked(json.optInt("VersionCode") > app.versionCode ? 1 : 0);
		listener.onTaskEnd();
	}
}
