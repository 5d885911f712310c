package com.jaltelio.QDReader.ui.v3;

import android.os.Message;

import com.jaltelio.QDReader.util.NetworkUtil;

import org.json.JSONObject;

/**
 * Fetches tradeUrl and posts the parsed JSON, or an empty object when the fetch fails, to the
 * activity's handler as message 2.
 */
final class UnicomChargeInfoTask implements Runnable {
    final UnicomCdmaMessageChargeActivity activity;

    UnicomChargeInfoTask(UnicomCdmaMessageChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            String response = NetworkUtil.get(activity, activity.tradeUrl);
            JSONObject object = new JSONObject(response);
            Message message = new Message();
            message.what = 2;
            message.obj = object;
            activity.handler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
            Message message = new Message();
            message.what = 2;
            message.obj = new JSONObject();
            activity.handler.sendMessage(message);
        }
    }
}
