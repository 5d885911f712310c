package com.jaltelio.QDReader.ui;

import android.os.Message;

import com.jaltelio.QDReader.util.NetworkUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Worker: posts the feedback text and contact to the server and hands its answer (or null) to the
 * handler as what 1.
 */
final class SubmitFeedbackTask implements Runnable {
	final FeedBackActivity activity;

	SubmitFeedbackTask(FeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		HashMap params = new HashMap();
		params.put("Content", activity.feedbackInput.getText().toString());
		params.put("Contact", activity.contactInput.getText().toString());
		String answer = NetworkUtil.post("http://api.reader.example/api/FeedBack.ashx?a=post", params);
		Message msg = new Message();
		msg.what = 1;
		try {
			msg.obj = answer == null ? null : new JSONObject(answer);
		} catch (Exception e) {
			e.printStackTrace();
		}
		FeedBackActivity.getHandler(activity).sendMessage(msg);
	}
}
