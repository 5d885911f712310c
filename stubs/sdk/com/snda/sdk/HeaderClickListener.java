// Stand-in for the login SDK (com.snda), which no registry serves: only the members the app calls.
package com.snda.sdk;

/** Stand-in for the login SDK's text check. */
public final class HeaderClickListener {
	public static boolean isEmpty(String text) {
		return text == null || text.trim().length() == 0;
	}
}
