package com.jaltelio.QDReader.ui;

import android.os.Message;

import com.jaltelio.QDReader.util.NetworkUtil;

/**
 * Worker: fetches the user's auto-subscribe list and posts it as what 1.
 */
final class AutoBuyLoadTask implements Runnable {
	final AutoBuyActivity activity;

	AutoBuyLoadTask(AutoBuyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		Message msg = new Message();
		msg.what = 1;
		msg.obj = NetworkUtil.getJson(activity, "http://api.reader.example/api/AutoBuyList.ashx");
		activity.handler.sendMessage(msg);
	}
}
