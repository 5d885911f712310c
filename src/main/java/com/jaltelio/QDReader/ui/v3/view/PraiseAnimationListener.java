/*
 * Watches the floating "+1" animation on the reader. When the animation ends, it posts a
 * ViewRemover to the reader instead of removing the view inside the callback. Start and repeat
 * need no action.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.animation.Animation;
import android.widget.TextView;

/**
 * Takes the floating "+1" away once its animation has run.
 */
final class PraiseAnimationListener implements Animation.AnimationListener {
	final ReadView owner;
	private final TextView view;

	PraiseAnimationListener(ReadView owner, TextView view) {
		this.owner = owner;
		this.view = view;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// Posting moves the removal to a later turn of the UI message loop, after the animation
		// callback has returned.
		owner.post(new ViewRemover(owner, view));
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}
}
