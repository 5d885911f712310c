/*
 * Loads the charge channel data from the activity's baseUrl on a worker thread and passes the
 * parsed JSON to the activity's handler as message what 1. A null response or unparsable JSON ends
 * the run silently, so the handler then receives nothing.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Message;

import com.jaltelio.QDReader.util.NetworkUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class MessageChargeLoadTask
	implements Runnable
{

	MessageChargeLoadTask(MessageChargeActivity messageChargeActivity)
	{
		activity = messageChargeActivity;
	}

	public final void run()
	{
        String str = NetworkUtil.get(activity, activity.baseUrl);
        if (str == null)
            return;
		JSONObject localChannels;
        try {
            localChannels = new JSONObject(str);
            Message message = new Message();
            message.what = 1;
            message.obj = localChannels;
            activity.handler.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
	}

	final MessageChargeActivity activity;
}
