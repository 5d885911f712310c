/*
 * Passes every touch on the page view straight to ReadView's static touch handler, with the owner,
 * the touched view and the event, and returns its answer as the consumed flag.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.MotionEvent;
import android.view.View;

final class PageTouchListener implements View.OnTouchListener {
	final ReadView owner;

	PageTouchListener(ReadView owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		return ReadView.handleTouch(owner, v, event);
	}
}
