/*
 * Shows a web charge page from the "Url" extra with JavaScript enabled, a progress bar driven by
 * ChargeProgressChromeClient and page loads handled by ChargeWebViewClient. startSms turns an sms:
 * link into an SMS compose intent.
 */
package com.jaltelio.QDReader.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.jaltelio.QDReader_C1460788.R;

/**
 * A web charge page (extra "Url"). Its sms: links open the SMS app with number and text.
 */
public class ChargeActivity extends BaseActivity {
	WebView webView;
	ProgressBar progressBar;

	/**
	 * "sms:95500?body=CZ100" opens the SMS app for 95500 with the text CZ100.
	 */
	static void startSms(ChargeActivity activity, String url) {
		String link = url.trim();
		int query = link.indexOf('?');
		// substring(4) skips the four characters of "sms:"; with no '?', the whole rest of the
		// link is the number.
		String number = query < 0 ? link.substring(4) : link.substring(4, query);
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
		// The body is everything after the first '=' that follows the '?', whatever the parameter
		// is named; with no '=', no text is set.
		if (query >= 0 && link.indexOf('=', query) >= 0) {
			intent.putExtra("sms_body", link.substring(link.indexOf('=', query) + 1));
		}
		activity.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.charge_web);
		webView = (WebView) findViewById(R.id.appView);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		findViewById(R.id.btnBack).setOnClickListener(new ChargeBackClickListener(this));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new ChargeWebViewClient(this));
		webView.setWebChromeClient(new ChargeProgressChromeClient(this, this));
		webView.loadUrl(getIntent().getStringExtra("Url"));
	}
}
