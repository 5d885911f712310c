/*
 * Downloads a plugin APK into the app's download directory, named by plugin id, and opens the
 * package installer on it through a FileProvider URI.
 */
package com.jaltelio.QDReader.util;

import android.content.Intent;
import android.support.v4.content.FileProvider;

import com.jaltelio.QDReader.ui.BaseActivity;

import java.io.File;

/**
 * Downloads a plugin's APK from the address the activity was given (setDownloadUrl) and hands
 * it to the package installer.
 */
public final class ChapterDownloader {
	private final BaseActivity activity;

	public ChapterDownloader(BaseActivity activity) {
		this.activity = activity;
	}

	public final void startDownload(int pluginId) {
		File apk = new File(activity.app.getStorage().getDownloadDir(), "plugin" + pluginId + ".apk");
		// If the download fails, the method returns here and no installer is started.
		if (!NetworkUtil.downloadFile(activity, activity.downloadUrl, apk.getAbsolutePath()))
			return;
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The authority has to match the app's FileProvider entry; the read grant lets the
		// installer open the file.
		intent.setDataAndType(FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", apk), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		// If the installer cannot be started, e.g. no activity handles the intent, the error is
		// only logged.
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
