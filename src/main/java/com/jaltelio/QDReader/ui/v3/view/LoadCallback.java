package com.jaltelio.QDReader.ui.v3.view;

import android.os.Message;

import com.jaltelio.QDReader.util.NetworkUtil;

/**
 * Fetches the find page, {Result, ImageData:[banners], PublickData:[notes], Data:[notes]}, and
 * hands it to the view's handler as message 1, or message 2 when the network fails.
 */
final class LoadCallback implements Runnable {
	final FindView findView;

	LoadCallback(FindView findView) {
		this.findView = findView;
	}

	public final void run() {
		Message message = new Message();
		message.obj = NetworkUtil.getJson(findView.activity, "http://api.bookstore.example/BookStoreAPI/GetFindData.ashx");
		message.what = message.obj == null ? 2 : 1;
		findView.loadHandler.sendMessage(message);
	}
}
