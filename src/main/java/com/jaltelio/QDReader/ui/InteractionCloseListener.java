/*
 * Finishes InteractionActivity when the attached view is clicked, which closes that screen and
 * returns to the one below.
 */
package com.jaltelio.QDReader.ui;

import android.view.View;

final class InteractionCloseListener implements android.view.View.OnClickListener {

	InteractionCloseListener(InteractionActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		activity.finish();
	}

	final InteractionActivity activity;
}
