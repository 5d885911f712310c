/*
 * Shows the about screen: the app name followed by the version name, a bind button handled by
 * AboutLoginClickListener, and a back button.
 */
package com.jaltelio.QDReader.ui;

import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.jaltelio.QDReader_C1460788.R;

/**
 * About the app: its version, and the micro-blog account binding for a logged-in user.
 */
public class AboutActivity extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature has to come before setContentView, or the framework throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about);
		((TextView) findViewById(R.id.about_version)).setText(getString(R.string.app_name) + " " + app.versionName);
		findViewById(R.id.about_bind).setOnClickListener(new AboutLoginClickListener(this));
		findViewById(R.id.btnBack).setOnClickListener(new BackClickListener(this));
	}
}
