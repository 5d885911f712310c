package com.jaltelio.QDReader.service.helper;

import android.app.Service;

import com.jaltelio.QDReader.service.download.DownloadTaskManager;

/**
 * Follows the screen for DownloadService: chapter files download on three threads while the screen
 * is on and on one while it is off.
 */
public final class DownloadHelper {
	public DownloadHelper(Service service) {
	}

	public void start() {
		DownloadTaskManager.getInstance().setThreadCount(3);
	}

	public void stop() {
		DownloadTaskManager.getInstance().setThreadCount(1);
	}
}
