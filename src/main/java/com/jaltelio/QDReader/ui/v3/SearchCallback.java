package com.jaltelio.QDReader.ui.v3;

import android.os.Message;

import com.jaltelio.QDReader.service.BookService;

/**
 * Asks the book store for books the user may like and hands the answer, or null, to the shake
 * screen's handler as message 1.
 */
final class SearchCallback implements Runnable {
	final ShakeActivity activity;

	SearchCallback(ShakeActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		Message message = new Message();
		message.what = 1;
		message.obj = new BookService(activity).shake();
		activity.handler.sendMessage(message);
	}
}
