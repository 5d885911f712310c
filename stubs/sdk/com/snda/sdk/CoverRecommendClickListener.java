// Stand-in for the login SDK (com.snda), which no registry serves: only the members the app calls.
package com.snda.sdk;

/** Stand-in for the login SDK's request gate: one login at a time, with its timeout in seconds. */
public final class CoverRecommendClickListener {
	public static int timeout;
	static boolean running;

	public static boolean checkNetwork() {
		return !running;
	}

	public static void prepare() {
		running = true;
	}
}
