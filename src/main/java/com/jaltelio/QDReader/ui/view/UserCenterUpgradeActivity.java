package com.jaltelio.QDReader.ui.view;

import android.os.Bundle;
import android.webkit.WebView;

import com.jaltelio.QDReader.ui.BaseActivity;

/**
 * The VIP upgrade page of the user centre (the page FullPopupView shows in a popup), for the
 * user's level passed as "Member".
 */
public class UserCenterUpgradeActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		setContentView(webView);
		webView.loadUrl("http://api.reader.example/VipUpgrade.htm?Member=" + getIntent().getIntExtra("Member", 0));
	}
}
