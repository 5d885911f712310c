package com.jaltelio.QDReader.util;

/**
 * Runs a screen's transition callback; callers use it only where the platform has activity
 * transitions.
 */
public final class ViewHelper {

	public static void setCallback(TransitionListener listener) {
		listener.onFinishAnimation();
	}
}
