/*
 * Leaves the intro by starting MainGroupActivity and finishing IntroActivity, so pressing back on
 * the main screen does not return to the intro.
 */
package com.jaltelio.QDReader.ui;

import android.content.Intent;
import android.view.View;

final class IntroSkipListener implements android.view.View.OnClickListener {

	IntroSkipListener(IntroActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		Intent intent = new Intent(activity, MainGroupActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}

	final IntroActivity activity;
}
