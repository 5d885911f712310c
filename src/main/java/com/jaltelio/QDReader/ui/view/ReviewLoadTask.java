package com.jaltelio.QDReader.ui.view;

import android.os.Message;

import com.jaltelio.QDReader.util.NetworkUtil;

/**
 * Reads a BookReviewPanel's url and hands the JSON to its handler.
 */
final class ReviewLoadTask implements Runnable {
	final BookReviewPanel panel;

	ReviewLoadTask(BookReviewPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void run() {
		Message message = new Message();
		message.obj = NetworkUtil.getJson(panel.activity, panel.url);
		panel.handler.sendMessage(message);
	}
}
