/*
 * Runs off the UI thread to turn off auto-buy, calling setAutoBuy(bookId, 0) for each book the
 * user selected in the activity's list. It then reports back with a single message whose what is
 * 2. Its arg1 is 0 when every call returned a non-negative Result. It is -1 on the first negative
 * Result or exception, which also stops the loop.
 */
package com.jaltelio.QDReader.ui;

import android.os.Message;

import com.jaltelio.QDReader.api.BookCaseApi;

import org.json.JSONObject;

final class AutoBuyTask implements Runnable {
	AutoBuyTask(AutoBuyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		BookCaseApi qdapi = new BookCaseApi(activity.context, 0);
		Message msg = new Message();
		msg.what = 2;
		// Each entry of selectedIndexes is a position in bookList, not a book id.
		for (int n = 0; n < activity.selectedIndexes.size(); n++) {
			int index = ((Integer) activity.selectedIndexes.get(n)).intValue();
			try {
				int bookId = activity.bookList.getJSONObject(index).getInt("BookId");
				JSONObject json = qdapi.setAutoBuy(bookId, 0);
				int result = json.getInt("Result");

				if (result < 0) {
					msg.arg1 = -1;
					activity.handler.sendMessage(msg);
					// the message is queued now and must not be sent or changed again
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
				msg.arg1 = -1;
				activity.handler.sendMessage(msg);
				return;
			}
		}
		msg.arg1 = 0;
		activity.handler.sendMessage(msg);
	}

	final AutoBuyActivity activity;
}
