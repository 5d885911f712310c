package com.jaltelio.QDReader.ui.v3;

import android.widget.SlidingDrawer;

/**
 * Opening the drawer shows the shake history as it stands.
 */
final class DrawerOpenListener implements SlidingDrawer.OnDrawerOpenListener {
	final ShakeActivity activity;

	DrawerOpenListener(ShakeActivity activity) {
		this.activity = activity;
	}

	public final void onDrawerOpened() {
		activity.loadBooks();
	}
}
