/*
 * Requests one page of a book list: adds bookList.key=bookList.pageIndex to bookList.url, fetches
 * it as JSON and sends the object to bookList.handler as message code 1.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Message;

import com.jaltelio.QDReader.util.NetworkUtil;

import org.json.JSONObject;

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
			// With url "list?type=2", key "page" and pageIndex 3 this gives "list?type=2&page=3";
			// a "?" at index 0 counts as no query.
			jsonUrl = bookList.url + "&" + bookList.key + "=" + bookList.pageIndex;
		} else {
			jsonUrl = bookList.url + "?" + bookList.key + "=" + bookList.pageIndex;
		}
		JSONObject json = NetworkUtil.getJson(bookList.screen, jsonUrl);
		Message message = new Message();
		message.what = 1;
		message.obj = json;
		bookList.handler.sendMessage(message);
	}

}
