/*
 * Mirrors the WebView's load state in the owning BrowserView: progress updates drive its bar and a
 * received title replaces its title text.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.jaltelio.QDReader.ui.BaseActivity;

/**
 * Shows the page's loading progress and its title.
 */
final class BrowserChromeClient extends WebChromeClient {
	final BrowserView browserView;

	BrowserChromeClient(BrowserView browserView, BaseActivity activity) {
		this.browserView = browserView;
	}

	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		browserView.progressBar.setProgress(newProgress);
		// 0 is View.VISIBLE and 8 is View.GONE, so the bar hides at 100 and shows again when a
		// later load reports less.
		browserView.progressBar.setVisibility(newProgress < 100 ? 0 : 8);
	}

	@Override
	public final void onReceivedTitle(WebView view, String title) {
		browserView.titleView.setText(title);
	}
}
