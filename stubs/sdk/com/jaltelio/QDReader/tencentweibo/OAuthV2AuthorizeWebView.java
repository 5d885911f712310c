package com.jaltelio.QDReader.tencentweibo;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the microblog SDK's OAuth 2 authorization page (extra "oauth", the page's URL): no
 * microblog service is reachable, so it binds nothing and returns RESULT_CANCELED.
 */
public class OAuthV2AuthorizeWebView extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		finish();
	}
}
