package com.jaltelio.QDReader.webview;

import android.app.Activity;

/**
 * The JavaScript bridge of the in-app browser, registered as "QidianPlugin".
 */
public class QidianPlugin extends JsInterfaceBase {
	public QidianPlugin(Activity activity) {
	}
}
