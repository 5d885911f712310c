package com.jaltelio.QDReader.service.download;

public interface DownloadCallback {
	void onComplete(DownloadTask2 task, boolean success);
}
