package com.jaltelio.QDReader.ui.v3.view;

/**
 * Told when the chapter directory has finished loading.
 */
public interface ReadPageInfo {
	void onComplete();
}
