/*
 * Sends the upgrade request on a background thread through the popup's apiHelper. It then posts
 * the JSON reply to the popup's handler as a message with what 1.
 */
package com.jaltelio.QDReader.ui;

import android.os.Message;

import org.json.JSONObject;

final class UpgradeFetchTask implements Runnable {
	final FullPopupView popup;

	UpgradeFetchTask(FullPopupView popup) {
		this.popup = popup;
	}

	@Override
	public final void run() {

		JSONObject localJSONObject = popup.apiHelper.requestJson("http://api.reader.example/api/VipUpgrade.ashx?a=u", "UTF-8");

		Message msg = new Message();
		msg.what = 1;
		msg.obj = localJSONObject;
		popup.handler.sendMessage(msg);

	}
}
