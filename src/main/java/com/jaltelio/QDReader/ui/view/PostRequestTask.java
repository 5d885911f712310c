/*
 * Fetches JSON from bookList.url with bookList.screen as context and hands the object to
 * bookList.handler as message code 1, the same code QueryUrlTask sends for its paged request.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Message;

import com.jaltelio.QDReader.util.NetworkUtil;

import org.json.JSONObject;

final class PostRequestTask implements Runnable {
	final BookStore_BookList bookList;

	PostRequestTask(BookStore_BookList list) {
		this.bookList = list;
	}

	@Override
	public final void run() {
		JSONObject json = NetworkUtil.getJson(bookList.screen, bookList.url);
		Message message = new Message();
		message.what = 1;
		message.obj = json;
		bookList.handler.sendMessage(message);
	}
}
