/*
 * Fetches the channel JSON for the owner's channel id and posts the result unchanged to the
 * owner's handler as message 0.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Message;
import android.util.Log;

import com.jaltelio.QDReader.util.NetworkUtil;

import org.json.JSONObject;

final class TopChannelLoader implements Runnable {

	TopChannelLoader(ChannelView channelView) {
		this.owner = channelView;
	}

	@Override
	public final void run() {
		// A channelId that is not a whole number throws NumberFormatException here, before any
		// request is made.
		int channelID = Integer.parseInt(this.owner.channelId);
		JSONObject json = null;
		String url = "http://api.novelstore.example/BookStoreAPI/GetBookChannel.ashx?cid="+channelID;
		json = NetworkUtil.getJson(this.owner.activity, url);
		Message message = new Message();
		message.what = 0;
		message.obj = json;
		Log.e("QDReader", json + ".");
		this.owner.handler.sendMessage(message);
	}

	final ChannelView owner;
}
