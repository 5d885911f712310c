package com.jaltelio.QDReader.ui.v3.view;

import android.webkit.DownloadListener;

/**
 * A file the page offers for download is handed to the system browser.
 */
final class BrowserDownloadListener implements DownloadListener {
	final BrowserView browserView;

	BrowserDownloadListener(BrowserView browserView, byte unused) {
		this.browserView = browserView;
	}

	public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
			long contentLength) {
		browserView.activity.openExternalUrl(url);
	}
}
