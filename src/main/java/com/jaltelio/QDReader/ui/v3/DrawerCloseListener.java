package com.jaltelio.QDReader.ui.v3;

import android.widget.SlidingDrawer;

/**
 * Closing the drawer shows the shake picture again.
 */
final class DrawerCloseListener implements SlidingDrawer.OnDrawerCloseListener {
	final ShakeActivity activity;

	DrawerCloseListener(ShakeActivity activity) {
		this.activity = activity;
	}

	public final void onDrawerClosed() {
		activity.shakeImage.setVisibility(android.view.View.VISIBLE);
	}
}
