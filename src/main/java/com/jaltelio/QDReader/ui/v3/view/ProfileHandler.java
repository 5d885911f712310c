package com.jaltelio.QDReader.ui.v3.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A right-to-left fling over the review tab closes the interaction panel, as Back does.
 */
final class ProfileHandler extends GestureDetector.SimpleOnGestureListener {
	final InteractionView owner;

	ProfileHandler(InteractionView owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (owner.refreshable != null && e1 != null && e2 != null && e1.getX() - e2.getX() > 200
				&& Math.abs(e1.getY() - e2.getY()) < 200 && Math.abs(velocityX) > 200) {
			owner.refreshable.onRetry();
			return true;
		}
		return false;
	}
}
