package com.jaltelio.QDReader.ui.v3.view;

/**
 * The auto-scroll clock: while auto-scroll lasts, asks for one step (message 4) every
 * autoScrollSpeed milliseconds.
 */
final class ReadRunnable implements Runnable {
	final ReadView owner;

	ReadRunnable(ReadView owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		while (owner.isAutoScrolling) {
			owner.uiHandler.sendEmptyMessage(4);
			try {
				Thread.sleep(owner.autoScrollSpeed);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
