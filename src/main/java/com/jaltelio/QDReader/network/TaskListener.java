package com.jaltelio.QDReader.network;

/**
 * Hears a version check: its start, its result (-1 no answer, 0 up to date, 1 a newer version)
 * and its end.
 */
public interface TaskListener {
	void onTaskBegin();

	void onVersionChecked(int result);

	void onTaskEnd();
}
