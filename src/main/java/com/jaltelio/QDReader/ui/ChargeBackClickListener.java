/*
 * Back button for the charge page. It steps back through the web view's history and closes the
 * activity only when no history is left.
 */
package com.jaltelio.QDReader.ui;

import android.view.View;

final class ChargeBackClickListener implements View.OnClickListener {
	ChargeBackClickListener(ChargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.webView.canGoBack()) {
			activity.webView.goBack();
		} else {
			activity.finish();
		}
	}

	final ChargeActivity activity;
}
