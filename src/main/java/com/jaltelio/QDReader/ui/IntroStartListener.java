/*
 * Does the same as IntroSkipListener: it opens MainGroupActivity, then finishes IntroActivity so
 * the intro drops out of the back stack.
 */
package com.jaltelio.QDReader.ui;

import android.content.Intent;
import android.view.View;

final class IntroStartListener implements android.view.View.OnClickListener {

	IntroStartListener(IntroActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		Intent intent = new Intent(activity, MainGroupActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}

    final IntroActivity activity;
}
