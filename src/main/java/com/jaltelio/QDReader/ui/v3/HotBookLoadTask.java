/*
 * Fetches one page of hot books on a worker thread by adding the activity's pageIndex to its url
 * as PageIndex. It hands the parsed JSON to the activity's handler as message what 0.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Message;

import com.jaltelio.QDReader.util.NetworkUtil;

import org.json.JSONException;
import org.json.JSONObject;

class HotBookLoadTask
	implements Runnable
{

	HotBookLoadTask(final HotBookActivity hotBookActivity)
	{
		activity = hotBookActivity;
	}

	public final void run()
	{
		String url = (new StringBuilder(String.valueOf(activity.url))).append("&PageIndex=").append(activity.pageIndex).toString();
		final String parseInputStream = NetworkUtil.get(activity, url);
		if (parseInputStream != null)
			try {
	            final JSONObject jsonObject = new JSONObject(parseInputStream);
	            // optInt reads a missing Result as 0, so such a reply is sent too. A network
	            // failure, bad JSON or any other Result sends nothing, and the handler gets no
	            // signal.
	            if (jsonObject.optInt("Result") == 0)
	            {
	                final Message message = new Message();
	                message.what = 0;
	                message.obj = jsonObject;
	                activity.handler.sendMessage(message);
	            }
	        }catch (JSONException localJSONException) {
	            localJSONException.printStackTrace();
	        }
	}

	final HotBookActivity activity;
}
