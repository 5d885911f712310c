/*
 * Fetches the purchase-bag info through the activity's bagManager on a worker thread and logs it.
 * It then hands the JSON to the activity's handler as obj of a message with what 1.
 */
package com.jaltelio.QDReader.ui;

import android.os.Message;
import android.util.Log;

import org.json.JSONObject;

final class BuyBagFetchTask implements Runnable {
	BuyBagFetchTask(BuyBagActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		JSONObject json = activity.bagManager.fetchBagInfo();
		String str = "买新包的信息===" + json;
		Log.d("QDReader", "买新包的信息===" + json);
		Message msg = new Message();
		msg.what = 1;
		msg.obj = json;
		BuyBagActivity.getHandler(activity).sendMessage(msg);
	}

	final BuyBagActivity activity;
}
