// Stand-in for the login SDK (com.snda), which no registry serves: only the members the app calls.
package com.snda.login;

/** Stand-in for the login SDK's request gate: one registration at a time. */
public final class RequestState {
	static boolean running;

	public static boolean isReady() {
		return !running;
	}

	public static void start() {
		running = true;
	}
}
