/*
 * Declares only the callback through which a share reports its result string and a code.
 */
package com.jaltelio.QDReader.components;

public final class ShareHelper {

	public interface ShareCallback {
		void onShareResult(String result, int code);
	}
}
