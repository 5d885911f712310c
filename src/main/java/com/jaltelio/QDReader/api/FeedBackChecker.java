package com.jaltelio.QDReader.api;

import android.content.Context;

import com.jaltelio.QDReader.util.NetworkUtil;

import org.json.JSONObject;

/**
 * Asks the server for the newest reply to the user's feedback and the user's balance:
 * FeedBackLastPostId and Balance. Null when the network fails.
 */
public final class FeedBackChecker {
	private final Context context;

	public FeedBackChecker(Context context) {
		this.context = context;
	}

	public JSONObject fetch() {
		return NetworkUtil.getJson(context, "http://api.reader.example/api/FeedBack.ashx?a=check");
	}
}
