package com.jaltelio.QDReader.ui;

/**
 * An action kept to run later, such as a retry once the user has signed in.
 */
public interface ActionCallback {
	void execute();
}
