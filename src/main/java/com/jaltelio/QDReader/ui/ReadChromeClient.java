/*
 * Mirrors web page load progress onto the reader's progress bar and loading indicator. Below 100,
 * both are shown and the bar tracks the percentage: 40 sets it to 40 out of a max of 100. At 100,
 * both are hidden. The base client still receives every call afterwards.
 */
package com.jaltelio.QDReader.ui;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.jaltelio.QDReader.webview.BaseWebChromeClient;

final class ReadChromeClient extends BaseWebChromeClient {

	ReadChromeClient(HtmlReadActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	public final void onProgressChanged(WebView view, int progress) {
		activity.progressBar.setMax(100);
		if (progress < 100)
		{
			if (activity.progressBar.getVisibility() == View.GONE)
				activity.progressBar.setVisibility(View.VISIBLE);
			activity.progressBar.setProgress(progress);
			activity.loadingIndicator.setVisibility(View.VISIBLE);
		} else
		{
			activity.progressBar.setProgress(progress);
			activity.progressBar.setVisibility(View.GONE);
			activity.loadingIndicator.setVisibility(View.GONE);
		}
		super.onProgressChanged(view, progress);
	}

	final HtmlReadActivity activity;
}
