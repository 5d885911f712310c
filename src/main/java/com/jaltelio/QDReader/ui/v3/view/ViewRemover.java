/*
 * When run, clears the child's animation and then removes the child from the given parent, as a
 * task that can be posted for later.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;
import android.view.ViewGroup;

final class ViewRemover implements Runnable {
	private final ViewGroup parent;
	private final View view;

	ViewRemover(ViewGroup parent, View view) {
		this.parent = parent;
		this.view = view;
	}

	@Override
	public final void run() {
		view.clearAnimation();
		parent.removeView(view);
	}
}
