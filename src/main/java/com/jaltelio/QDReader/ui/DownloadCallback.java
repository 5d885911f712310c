/*
 * Reports the start, success or failure of work identified by an int id.
 */
package com.jaltelio.QDReader.ui;

public interface DownloadCallback {
	void onStart(int id);
	void onSuccess(int id);
	void onFailure(int id);
}
