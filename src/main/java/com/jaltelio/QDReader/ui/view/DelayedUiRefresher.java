/*
 * Waits 100 ms on its own thread, then runs a BitmapRunnable for the stored position on the
 * owner's UI thread; an interrupt only cuts the wait short.
 */
package com.jaltelio.QDReader.ui.view;

final class DelayedUiRefresher implements Runnable {

	final SpinnerSelectListener host;
	private final int position;

	DelayedUiRefresher(SpinnerSelectListener host, int position) {
		this.host = host;
		this.position = position;
	}

	@Override
	public final void run() {
		try {
			Thread.sleep(100);
		}
		catch (InterruptedException e) {
			e.printStackTrace();
		}
		SpinnerSelectListener.getOwner(host).bookStoreActivity.runOnUiThread(new BitmapRunnable(this, this.position));
	}
}
