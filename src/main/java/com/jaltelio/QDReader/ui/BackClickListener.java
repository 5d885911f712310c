package com.jaltelio.QDReader.ui;

import android.app.Activity;
import android.view.View;

/**
 * A screen's back button: closes the screen.
 */
final class BackClickListener implements View.OnClickListener {
	final Activity activity;

	BackClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
