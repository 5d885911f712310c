/*
 * Hosts a BrowserView that shows the page named by the "Url" extra.
 */
package com.jaltelio.QDReader.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import com.jaltelio.QDReader.ui.v3.view.BrowserView;

/**
 * The in-app browser: shows the page of extra "Url".
 */
public class BrowserActivity extends BaseActivity {
	BrowserView browserView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		browserView = new BrowserView(this, getIntent().getStringExtra("Url"));
		setContentView(browserView);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The browser view gets each key first; only keys it does not consume fall through to the
		// activity's default handling.
		return browserView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
	}
}
