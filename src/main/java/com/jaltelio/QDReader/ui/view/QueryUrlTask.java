package com.jaltelio.QDReader.ui.view;

import android.os.Message;

import org.json.JSONObject;

/**
 * Fetches url with key=value added and posts the JSON to the handler as message 1.
 */
final class QueryUrlTask implements Runnable {
	final BookStore_BookList bookList;

	QueryUrlTask(BookStore_BookList list) {
		this.bookList = list;
	}

	@Override
	public final void run() {
		String jsonUrl;
		// append the key/value pair with '&' if the URL already has a query
		if (bookList.url.indexOf("?") > 0) {
			// A '?' at index 0 counts as no query, so "?" is added again.
			jsonUrl = bookList.url + "&" + bookList.key + "=" + bookList.value;
		} else {
			jsonUrl = bookList.url + "?" + bookList.key + "=" + bookList.value;
		}
		JSONObject json = bookList.http.getJson(jsonUrl, "UTF-8");
		Message message = new Message();
		message.what = 1;
		message.obj = json;
		bookList.handler.sendMessage(message);
	}

}
