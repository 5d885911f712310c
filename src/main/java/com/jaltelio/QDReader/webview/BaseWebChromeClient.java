package com.jaltelio.QDReader.webview;

import android.content.Context;

import com.jaltelio.QDReader.ui.ChargeWebChromeClient;

/**
 * WebChromeClient that shows a page's JavaScript alert and confirm as native dialogs.
 */
public class BaseWebChromeClient extends ChargeWebChromeClient {
	public BaseWebChromeClient(Context context) {
		super(null, context);
	}
}
