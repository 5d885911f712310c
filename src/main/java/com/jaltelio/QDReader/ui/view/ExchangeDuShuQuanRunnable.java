package com.jaltelio.QDReader.ui.view;

import android.os.Looper;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the exchange endpoint with the host's actionCode and shows the returned Message as a toast.
 */
final class ExchangeDuShuQuanRunnable implements Runnable {
	final ProfileSaveListener owner;

	ExchangeDuShuQuanRunnable(ProfileSaveListener paramProfileSaveListener) {
		owner = paramProfileSaveListener;
	}

	@Override
	public final void run() {
		JSONObject resultObj = null;

		resultObj = ClickHandler.getHost(ProfileSaveListener.getHost(owner)).httpClient.getJson(
				"http://api.reader.example/BookStoreAPI/ExchangeDuShuQuan.ashx?actionCode="
						+ ClickHandler.getHost(ProfileSaveListener.getHost(owner)).actionCode, "UTF-8");

		String str = null;

		try {
			// If the "Message" key is missing, a JSONException leaves str null and no toast is
			// shown.
			str = resultObj.getString("Message");

		} catch (JSONException localJSONException) {
			localJSONException.printStackTrace();
		}

		// prepare() throws if this thread already has a Looper, and loop() blocks until that
		// Looper quits.
		if (str != null) {
			// This runs on a worker thread, so a Looper is needed to show the toast
			Looper.prepare();
			// Duration 1 is Toast.LENGTH_LONG.
			Toast.makeText(ClickHandler.getHost(ProfileSaveListener.getHost(owner)).getContext(), str, 1).show();
			Looper.loop();
		}
	}
}
