package com.jaltelio.QDReader.ui.v3.view;

/**
 * Moves the banner's dot indicator to the selected banner, on the UI thread.
 */
final class SelectionRunnable implements Runnable {
	final BannerSelectedListener outer;
	private final int position;

	SelectionRunnable(BannerSelectedListener outer, int position) {
		this.outer = outer;
		this.position = position;
	}

	public final void run() {
		BannerSelectedListener.getOuter(outer).activity.runOnUiThread(new BitmapSetter(this, position));
	}
}
