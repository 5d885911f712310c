/*
 * Finishes IAPActivity when the attached view is clicked, which closes that screen.
 */
package com.jaltelio.QDReader.ui;

import android.view.View;

final class IapCloseListener implements android.view.View.OnClickListener {

	IapCloseListener(IAPActivity iapactivity) {
		activity = iapactivity;
	}

	public final void onClick(View view) {
		activity.finish();
	}

	final IAPActivity activity;
}
