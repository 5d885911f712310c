package com.jaltelio.QDReader.Game;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Whether game downloads may start without asking: only on a connected wifi network. The answer is
 * kept until resetNetworkState.
 */
final class GameNetworkState {
	private static Boolean wifi;

	static void resetNetworkState() {
		wifi = null;
	}

	static boolean isNetworkAvailable(Context context) {
		if (wifi == null) {
			NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
			wifi = info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
		}
		return wifi;
	}
}
