package com.jaltelio.QDReader.ui;

import android.os.Message;

import com.jaltelio.QDReader.api.BookCaseApi;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Worker of the chapter buy screen: subscribes all chapters (type 1), the next forward chapters
 * from the current one (type 2) or the chapters of ids "a,b,c" (type 3), and posts what 3 with
 * the server's Result in arg1. A failure carries the message; Result 2 carries the type in arg2
 * and what was bought.
 */
final class PurchaseRunnable implements Runnable {
	final BuyChapterActivity activity;
	private final int type;
	private final int forward;
	private final String ids;

	PurchaseRunnable(BuyChapterActivity activity, int type, int forward, String ids) {
		this.activity = activity;
		this.type = type;
		this.forward = forward;
		this.ids = ids;
	}

	@Override
	public final void run() {
		JSONObject json = new BookCaseApi(activity, activity.bookId).requestBookData(activity.chapterId, type, forward,
				ids.length() == 0 ? String.valueOf(activity.chapterId) : ids);
		Message msg = new Message();
		msg.what = 3;
		msg.arg2 = type;
		if (json == null) {
			msg.arg1 = -1;
			msg.obj = "访问网络失败,请检查网络";
		} else {
			msg.arg1 = json.optInt("Result", -1);
			if (msg.arg1 < 0) {
				msg.obj = json.optString("Message");
			} else if (type == 2) {
				msg.obj = Integer.valueOf(forward);
			} else if (type == 3) {
				ArrayList chapterIds = new ArrayList();
				for (String id : ids.split(",")) {
					chapterIds.add(Integer.valueOf(id));
				}
				msg.obj = chapterIds;
			}
		}
		BuyChapterActivity.getUiHandler(activity).sendMessage(msg);
	}
}
