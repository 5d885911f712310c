package com.jaltelio.QDReader.webview;

import android.app.Activity;

/**
 * The JavaScript bridge of the in-app browser, registered as "QidianPlugin".
 */
public class QidianPlugin extends JsInterfaceBase {
	final Activity activity;

	public QidianPlugin(Activity activity) {
		this.activity = activity;
	}
}
