package com.jaltelio.QDReader.ui.view;

import android.os.Message;

import com.jaltelio.QDReader.util.NetworkUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads fetcher.stackDataUrl and reports to fetcher.handler. Code 0 carries the parsed object.
 * Code 3 means the body failed to parse and carries no object.
 */
final class JsonLoadTask implements Runnable {
	final BookStoreRecommendView fetcher;

	JsonLoadTask(BookStoreRecommendView fetcher) {
		this.fetcher = fetcher;
	}

	@Override
	public final void run() {
		String responseText = NetworkUtil.get(fetcher.bookStoreActivity,
				fetcher.stackDataUrl);
		try {
			JSONObject jsonObject = new JSONObject(responseText);
			Message msg = new Message();
			// 0: response parsed as JSON
			msg.what = 0;
			msg.obj = jsonObject;
			fetcher.handler.sendMessage(msg);
		} catch (JSONException ex) {
			ex.printStackTrace();
			// 3: response was not valid JSON
			fetcher.handler
					.sendEmptyMessage(3);
		}
	}
}
