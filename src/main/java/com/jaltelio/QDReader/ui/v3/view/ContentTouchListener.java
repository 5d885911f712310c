package com.jaltelio.QDReader.ui.v3.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * A tap on the page during auto-scroll leaves it.
 */
final class ContentTouchListener implements View.OnTouchListener {
	final ReadView owner;

	ContentTouchListener(ReadView owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP)
			ReadView.resetReadView(owner);
		return true;
	}
}
