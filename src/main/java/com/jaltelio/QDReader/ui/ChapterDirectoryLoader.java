/*
 * Fetches the chapter URL array off the UI thread and posts it as code 6 to the activity's
 * handler, which then opens the directory screen.
 */
package com.jaltelio.QDReader.ui;

import android.os.Message;

final class ChapterDirectoryLoader implements Runnable {

	ChapterDirectoryLoader(HtmlReadActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		String directory[] = HtmlReadActivity.fetchChapterUrls(activity);
		Message msg = new Message();
		msg.what = 6;
		msg.obj = directory;
		activity.handler.sendMessage(msg);
	}

	final HtmlReadActivity activity;
}
