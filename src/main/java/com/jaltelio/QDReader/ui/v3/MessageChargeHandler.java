/*
 * Main-thread handler of the charge screen that reads the JSON in each message by its what code,
 * either keeping the goods list and loading it or toasting the order's reply.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.json.JSONObject;

/**
 * What 1 carries the goods list {Data:[{GoodsId, Amount, Display}]}, what 2 the answer to an
 * order {Result, Message}.
 */
final class MessageChargeHandler extends Handler {
	final MessageChargeActivity activity;

	MessageChargeHandler(MessageChargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		JSONObject json = (JSONObject) message.obj;
		if (message.what == 1) {
			activity.goodsArray = json.optJSONArray("Data");
			// An absent or empty Data array leaves the goods unloaded, so loadGoods runs only when
			// there is at least one entry.
			if (activity.goodsArray != null && activity.goodsArray.length() > 0) {
				MessageChargeActivity.loadGoods(activity);
			}
		} else if (message.what == 2) {
			Toast.makeText(activity, json.optString("Message"), Toast.LENGTH_LONG).show();
		}
	}
}
