package com.jaltelio.QDReader.ui;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * The game recharge's pay-now order for the picked package (its label); the server's answer is
 * shown.
 */
final class GameOrderTask implements Runnable {
	final GameRechargeActivity activity;
	private final String value;

	GameOrderTask(GameRechargeActivity activity, String value) {
		this.activity = activity;
		this.value = value;
	}

	public final void run() {
		JSONObject json = activity.adHelper.requestJson(GameRechargeActivity.buildRechargeUrl(activity)
				.replace("GetGameReChageInfo", "GameReChage") + "&ReChageValue=" + URLEncoder.encode(value), "UTF-8");
		activity.toastHelper.show(activity, json == null ? "联网失败，请检查网络" : json.optString("Message"), 1);
	}
}
