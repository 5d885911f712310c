package com.jaltelio.QDReader.ui.v3;

import android.widget.SlidingDrawer;

/**
 * While the drawer is dragged the shake picture steps aside.
 */
final class DrawerScrollListener implements SlidingDrawer.OnDrawerScrollListener {
	final ShakeActivity activity;

	DrawerScrollListener(ShakeActivity activity) {
		this.activity = activity;
	}

	public final void onScrollStarted() {
		activity.shakeImage.setVisibility(android.view.View.INVISIBLE);
	}

	public final void onScrollEnded() {
	}
}
