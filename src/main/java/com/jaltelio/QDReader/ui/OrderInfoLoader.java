/*
 * Runs off the UI thread. It requests the JSON at the recharge URL, decoded as UTF-8, and posts
 * the result as code 1 to GameRechargeHandler, which hides the loading bar and parses only a
 * non-null object.
 */
package com.jaltelio.QDReader.ui;

import android.os.Message;

import org.json.JSONObject;

final class OrderInfoLoader implements Runnable {

    OrderInfoLoader(GameRechargeActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        JSONObject jsonObject = activity.adHelper.requestJson(GameRechargeActivity.buildRechargeUrl(activity), "UTF-8");
        Message message = new Message();
        message.what = 1;
        message.obj = jsonObject;
        GameRechargeActivity.getHandler(activity).sendMessage(message);
    }

    final GameRechargeActivity activity;
}
