/*
 * Callbacks that report whether more content lies beyond the right edge.
 */
package com.jaltelio.QDReader.ui.widget;

public interface LoadingStateListener {
	void showLoading();

	void hideLoading();
}
