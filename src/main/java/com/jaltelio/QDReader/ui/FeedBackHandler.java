package com.jaltelio.QDReader.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import org.json.JSONObject;

/**
 * The server's answer to a feedback (what 1): Result 0 thanks the user and closes the form; any
 * other answer shows its message and keeps the text for another try.
 */
final class FeedBackHandler extends Handler {
	final FeedBackActivity activity;

	FeedBackHandler(FeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		activity.loadingView.setVisibility(View.GONE);
		JSONObject answer = (JSONObject) msg.obj;
		if (answer == null) {
			Toast.makeText(activity, "提交失败，请检查网络", Toast.LENGTH_LONG).show();
		} else if (answer.optInt("Result", -1) == 0) {
			Toast.makeText(activity, "提交成功，感谢您的反馈", Toast.LENGTH_LONG).show();
			activity.finish();
		} else {
			Toast.makeText(activity, answer.optString("Message", "提交失败"), Toast.LENGTH_LONG).show();
		}
	}
}
