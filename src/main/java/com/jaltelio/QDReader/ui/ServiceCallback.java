package com.jaltelio.QDReader.ui;

/**
 * The main screen's listener for the login SDK's account service.
 */
final class ServiceCallback implements com.snda.$OOOOOOOOOOOOOOOO.$OOOOOOOOOOOOOOOO.$OOOOOOOOOOOOOOOO.$OOOOOOOOOOOOOOOO_2 {
	final MainGroupActivity activity;

	ServiceCallback(MainGroupActivity activity) {
		this.activity = activity;
	}
}
