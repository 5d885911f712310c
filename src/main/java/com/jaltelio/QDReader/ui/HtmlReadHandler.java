/*
 * Carries HtmlReadActivity's background results back to the UI thread. Code 1, sent by
 * ChapterLoadRunnable once the local server starts, closes the progress dialog and builds the web
 * view. Code 5 shows a toast. Code 6, sent by ChapterDirectoryLoader with the chapter URL array,
 * closes the dialog and opens DirectoryActivity for a result with request code 1, starting at
 * chapter index 0.
 */
package com.jaltelio.QDReader.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class HtmlReadHandler extends Handler {

	HtmlReadHandler(HtmlReadActivity activity) {
		super();
		this.activity = activity;
	}

	public final void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			if (activity.progressDialog != null)
				com.jaltelio.QDReader.util.DialogHelper.dismiss(activity.progressDialog);
			HtmlReadActivity.setupWebView(activity);
			break;

		case 5:
			activity.toastHelper.show(activity, "\u7535\u5B50\u4E66\u4E0D\u5B58\u5728", 0);
			break;

		case 6:
			if (activity.progressDialog != null)
				com.jaltelio.QDReader.util.DialogHelper.dismiss(activity.progressDialog);
			Intent intent = new Intent();
			intent.putExtra("BookId", activity.bookId);
			intent.putExtra("directory", (String[]) message.obj);
			intent.putExtra("bookName", activity.bookInfo.bookName);
			intent.putExtra("QDBookId", activity.bookInfo.qdBookId);
			intent.putExtra("chapterIndex", 0);
			intent.setClass(activity, DirectoryActivity.class);
			activity.startActivityForResult(intent, 1);
			break;
		}
	}

	final HtmlReadActivity activity;
}
