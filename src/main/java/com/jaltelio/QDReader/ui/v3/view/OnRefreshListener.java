package com.jaltelio.QDReader.ui.v3.view;

/**
 * Told when a pull-to-refresh starts, may check for news, and ends.
 */
public interface OnRefreshListener {
	void onRefreshStart();

	void onRefreshCheck();

	void onRefreshEnd();
}
