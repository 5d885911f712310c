package com.jaltelio.QDReader.ui.v3.view;

/**
 * The pull-to-refresh header's states.
 */
enum RefreshState {
	CLICK_TO_REFRESH, DROP_DOWN_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
}
