/*
 * When run, asks the owning ReadView to redraw its page view, so the redraw can be posted or
 * scheduled.
 */
package com.jaltelio.QDReader.ui.v3.view;

final class PageTurnRunnable implements Runnable {
	final ReadView owner;

	PageTurnRunnable(ReadView owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.refreshPageView();
	}
}
