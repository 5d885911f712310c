/*
 * On each timer run, posts an empty code 7 to MainActivity's handler, which then calls noOp.
 */
package com.jaltelio.QDReader.ui;

import java.util.TimerTask;

final class MainTimerTask extends TimerTask {

	MainTimerTask(MainActivity activity) {
		super();
		this.activity = activity;
	}

	public final void run() {
		MainActivity.getHandler(activity).sendEmptyMessage(7);
	}

	final MainActivity activity;
}
