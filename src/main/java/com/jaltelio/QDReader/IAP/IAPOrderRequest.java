/*
 * The server call runs through the activity's background runner, and its answer is shown back on
 * the UI thread after the loading indicator is dismissed.
 */
package com.jaltelio.QDReader.IAP;

import com.jaltelio.QDReader.ui.IAPActivity;
import com.jaltelio.QDReader.ui.MessageHelper;
import com.jaltelio.QDReader.util.NetworkUtil;

import org.json.JSONObject;

/**
 * Reports a finished carrier order to the server and shows its answer ({Result, Message}).
 */
final class IAPOrderRequest {
	final IAPActivity activity;

	IAPOrderRequest(IAPActivity activity) {
		this.activity = activity;
	}

	final void send(String orderId, int code) {
		activity.runInBackground(() -> {
			JSONObject json = NetworkUtil.getJson(activity, "http://api.reader.example/api/IapOrder.ashx?OrderId=" + orderId + "&Code=" + code);
			// A null reply (a network failure) shows a fixed offline notice; a reply without a
			// Message field shows optString's empty string.
			String message = json == null ? "联网失败，请检查网络" : json.optString("Message");
			// The loading dialog and the message are views, so they are only touched through
			// runOnUiThread.
			activity.runOnUiThread(() -> {
				activity.dismissLoading();
				new MessageHelper().show(activity, message, 1);
			});
		});
	}
}
