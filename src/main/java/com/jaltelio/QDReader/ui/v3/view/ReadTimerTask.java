package com.jaltelio.QDReader.ui.v3.view;

import java.util.TimerTask;

/**
 * Every 30 s asks the reader to redraw the page (message 3), so the clock in the footer moves.
 */
final class ReadTimerTask extends TimerTask {
	final ReadView owner;

	ReadTimerTask(ReadView owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.uiHandler.sendEmptyMessage(3);
	}
}
