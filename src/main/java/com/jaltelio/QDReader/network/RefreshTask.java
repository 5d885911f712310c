package com.jaltelio.QDReader.network;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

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
		else if (json.optInt("VersionCode") > app.versionCode) {
			listener.onVersionChecked(1);
			new Handler(Looper.getMainLooper()).post(new UpgradePrompt(json));
		} else
			listener.onVersionChecked(0);
		listener.onTaskEnd();
	}

	/**
	 * Offers the newer version; its package is handed to the system to download.
	 */
	final class UpgradePrompt implements Runnable, DialogInterface.OnClickListener {
		private final JSONObject version;

		UpgradePrompt(JSONObject version) {
			this.version = version;
		}

		public void run() {
			new AlertDialog.Builder(context).setTitle("发现新版本 " + version.optString("VersionName"))
				.setMessage(version.optString("Description")).setPositiveButton("立即升级", this)
				.setNegativeButton("以后再说", null).show();
		}

		public void onClick(DialogInterface dialog, int which) {
			BaseApplication.getInstance().openExternalUrl(version.optString("Url"));
		}
	}
}
