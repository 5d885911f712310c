package com.jaltelio.QDReader.network;

import com.jaltelio.QDReader.ui.BaseApplication;
import com.jaltelio.QDReader.util.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The download service's start-up calls: fetches the plugin list (QDReaderAndroidUpdateNew.xml)
 * into the download folder, and reports this installation's package, version and channel once.
 */
public final class ChapterDownloader {
	private final BaseApplication app;

	public ChapterDownloader(BaseApplication app) {
		this.app = app;
	}

	public final boolean download() {
		return NetworkUtil.downloadFile(app, "http://api.reader.example/api/GetPluginList.ashx?VersionCode=" + app.versionCode,
			app.getStorage().getDownloadDir() + "/QDReaderAndroidUpdateNew.xml");
	}

	/** Marks IsAddPackageInfo once the server has the report. */
	public final void addPackageInfo() {
		Map params = new HashMap();
		params.put("PackageName", app.getPackageName());
		params.put("VersionCode", String.valueOf(app.versionCode));
		params.put("Channel", String.valueOf(app.channel));
		params.put("Source", String.valueOf(app.source));
		try {
			String body = NetworkUtil.post("http://api.reader.example/api/AddPackageInfo.ashx", params);
			if (body != null && new JSONObject(body).optInt("Result", -1) == 0)
				app.getDataAccess().putString("IsAddPackageInfo", "1");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
