/*
 * Told when a FileDownloadTask finishes, and whether it succeeded.
 */
package com.jaltelio.QDReader.service.download;

public interface DownloadCallback {
	void onComplete(FileDownloadTask task, boolean success);
}
