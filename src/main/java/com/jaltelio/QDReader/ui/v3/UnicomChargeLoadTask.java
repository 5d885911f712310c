package com.jaltelio.QDReader.ui.v3;

import android.os.Message;

import com.jaltelio.QDReader.util.NetworkUtil;

import org.json.JSONObject;

/**
 * Fetches queryUrl and posts the parsed JSON, or null when the fetch fails, to the activity's
 * handler as message 1.
 */
final class UnicomChargeLoadTask implements Runnable {
    final UnicomCdmaMessageChargeActivity activity;

    UnicomChargeLoadTask(UnicomCdmaMessageChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        String response = NetworkUtil.get(activity, activity.queryUrl);
        try {
            JSONObject object = new JSONObject(response);
            Message message = new Message();
            message.what = 1;
            message.obj = object;
            activity.handler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
            Message message = new Message();
            message.what = 1;
            activity.handler.sendMessage(message);
        }
    }
}
