/*
 * Requests an order from the activity's payUrl on a worker thread and passes the parsed reply to
 * the same handler as the channel load, told apart by what 2. A null response or bad JSON sends
 * nothing, so no reply arrives.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Message;

import com.jaltelio.QDReader.util.NetworkUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class MessageChargeOrderTask
	implements Runnable
{

	MessageChargeOrderTask(MessageChargeActivity messageChargeActivity)
	{
		activity = messageChargeActivity;
	}

	public final void run()
	{
		JSONObject localChannels;
        String str = NetworkUtil.get(activity, activity.payUrl);
        if (str == null)
            return;
        try {
            localChannels = new JSONObject(str);
            Message message = new Message();
            message.what = 2;
            message.obj = localChannels;
            activity.handler.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
	}

	final MessageChargeActivity activity;
}
