package com.jaltelio.QDReader.common;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the analytics service the screens report their events to: each event goes to the
 * log, tagged with the screen.
 */
public final class EventTracker {
	private final String screen;

	public EventTracker(Activity activity) {
		this.screen = activity.getClass().getSimpleName();
	}

	public final void track(String category, String action, String label, String value,
			String label2, String nonInteraction) {
		Log.i("EventTracker", screen + "," + category + "," + action + "," + label + "," + value
				+ "," + label2 + "," + nonInteraction);
	}

	public final void release() {
	}
}
