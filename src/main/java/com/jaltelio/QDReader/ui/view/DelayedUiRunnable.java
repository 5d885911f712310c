/*
 * Waits 100 ms on whatever thread runs it, then posts an ImageLoadTask for its index to the owning
 * activity's UI thread; an interrupt only cuts the wait short.
 */
package com.jaltelio.QDReader.ui.view;

final class DelayedUiRunnable implements Runnable {
	private final int index;
	final SpinnerItemListener outer;

	DelayedUiRunnable(final SpinnerItemListener outer, final int index) {
		this.outer = outer;
		this.index = index;
	}

	public final void run() {
		try {
			Thread.sleep(100L);
		} catch (InterruptedException exception) {
			exception.printStackTrace();
		}
		SpinnerItemListener.getOwner(this.outer).activity.runOnUiThread(
				new ImageLoadTask(this, this.index));
	}
}
