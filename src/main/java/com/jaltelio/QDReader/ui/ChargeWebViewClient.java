/*
 * Keeps link navigation inside the charge web view and shows the activity's progress bar while a
 * page loads. Links that start with sms: go to the activity's SMS handler, and any other URL loads
 * in the same view.
 */
package com.jaltelio.QDReader.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

//点击连接时不用系统浏览器
final class ChargeWebViewClient extends WebViewClient {
	
	ChargeWebViewClient(ChargeActivity activity) {
		super();
		this.activity=activity;
	}
	
   final  ChargeActivity activity;

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		this.activity.progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		this.activity.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		if(url.startsWith("sms:")) {
			ChargeActivity.startSms(this.activity, url);
		} else {
			view.loadUrl(url);
		}

		// Returning true marks every URL as handled here, so no outside browser is opened.
		return true;
	}
}
