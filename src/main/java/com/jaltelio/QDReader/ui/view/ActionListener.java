package com.jaltelio.QDReader.ui.view;

/**
 * Told of an event of the ad source by its action code (108 ads loaded, 109 loading failed).
 */
public interface ActionListener {
	void onAction(int action, Object data);
}
