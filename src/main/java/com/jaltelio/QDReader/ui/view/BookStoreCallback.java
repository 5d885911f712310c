package com.jaltelio.QDReader.ui.view;

import android.os.Message;

import com.jaltelio.QDReader.util.NetworkUtil;

/**
 * Fetches the detail page's book info {Result, Data} for view.bookId and hands it to the view's
 * AddBookHandler as message 1 (a null object when the network fails).
 */
final class BookStoreCallback implements Runnable {
	static final String BOOK_INFO_URL = "http://api.bookstore.example/BookStoreAPI/GetBookInfo.ashx?BookId=";
	final BookDetailView view;

	BookStoreCallback(BookDetailView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		Message message = new Message();
		message.what = 1;
		message.obj = NetworkUtil.getJson(view.activity, BOOK_INFO_URL + view.bookId);
		view.handler.sendMessage(message);
	}
}
