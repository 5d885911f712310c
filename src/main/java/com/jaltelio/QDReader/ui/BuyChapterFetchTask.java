/*
 * Worker-thread body started by BuyChapterStarter. It asks BookCaseApi, built with the activity's
 * bookId, for the purchase info of the activity's current chapter. It then posts that JSON to the
 * activity's UI handler in a message with what 1.
 */
package com.jaltelio.QDReader.ui;

import android.os.Message;

import com.jaltelio.QDReader.api.BookCaseApi;

import org.json.JSONObject;

final class BuyChapterFetchTask implements Runnable {

	BuyChapterFetchTask(BuyChapterStarter starter) {
		this.starter = starter;
	}

	@Override
	public final void run() {
		BookCaseApi qdapi = new BookCaseApi(starter.activity, starter.activity.bookId);
		JSONObject json = qdapi.getBuyInfo(starter.activity.chapterId);
		Message msg = new Message();
		msg.what = 1;
		msg.obj = json;
		BuyChapterActivity.getUiHandler(starter.activity).sendMessage(msg);
	}

	final BuyChapterStarter starter;
}
