// Stand-in for the login SDK (com.snda), which no registry serves: only the members the app calls.
package com.snda.login;

/** Stand-in for the login SDK's text check. */
public final class TextUtil {
	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}
}
