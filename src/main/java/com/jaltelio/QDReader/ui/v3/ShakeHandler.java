/*
 * Main-thread handler for a shake's result: it closes the search dialog if still up, stores the
 * reply and its book array on the activity, and redraws the shake list.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Message 1 carries the books a shake found, {Result, Data:[{BookId, BookName, AuthorName}]}.
 */
final class ShakeHandler extends Handler {
	final ShakeActivity activity;

	ShakeHandler(ShakeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		if (message.what != 1) {
			return;
		}
		if (activity.searchDialog != null && activity.searchDialog.isShowing()) {
			activity.searchDialog.dismiss();
		}
		activity.resultJson = (JSONObject) message.obj;
		activity.bookArray = activity.resultJson == null ? null : activity.resultJson.optJSONArray("Data");
		// A null reply or one without Data becomes an empty array plus a network toast, so
		// showShakeList still runs with an empty list.
		if (activity.bookArray == null) {
			activity.bookArray = new JSONArray();
			Toast.makeText(activity, "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
		}
		activity.showShakeList();
	}
}
