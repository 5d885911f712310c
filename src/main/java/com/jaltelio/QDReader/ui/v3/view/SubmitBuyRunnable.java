/*
 * Runs off the UI thread. It makes one purchase call for the comma-free string of unit ids it was
 * given and always sends exactly one message 3.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.os.Message;

import com.jaltelio.QDReader.api.BookCaseApi;
import com.jaltelio.QDReader.model.ChapterItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Buys the volumes with the balance and hands the chapters to download, or the server's message,
 * to the page's handler as message 3.
 */
final class SubmitBuyRunnable implements Runnable {
	final BuyUnitView view;
	private final String unitIds;

	SubmitBuyRunnable(BuyUnitView view, String unitIds) {
		this.view = view;
		this.unitIds = unitIds;
	}

	public final void run() {
		JSONObject json = new BookCaseApi(view.activity, view.activity.bookId).buyUnits(unitIds);
		Message message = BuyUnitView.getUiHandler(view).obtainMessage(3);
		if (json == null) {
			message.arg1 = -1;
			message.obj = "访问网络失败,请检查网络";
		} else if ((message.arg1 = json.optInt("Result", -1)) < 0) {
			message.obj = json.optString("Message");
		} else {
			ArrayList chapters = new ArrayList();
			JSONArray units = json.optJSONArray("Data");
			// A missing Data array, or a missing ChapterIds array, just adds no chapters.
			for (int i = 0; units != null && i < units.length(); i++) {
				JSONArray ids = units.optJSONObject(i).optJSONArray("ChapterIds");
				for (int j = 0; ids != null && j < ids.length(); j++) {
					ChapterItem chapter = new ChapterItem();
					chapter.chapterId = ids.optInt(j);
					// Only the id and the VIP flag are filled in for each bought chapter.
					chapter.isVip = 1;
					chapters.add(chapter);
				}
			}
			message.obj = chapters;
		}
		message.sendToTarget();
	}
}
