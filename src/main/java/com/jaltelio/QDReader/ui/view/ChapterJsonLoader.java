/*
 * Fetches the chapter JSON for the loader's book and chapter, then hands the result to the
 * loader's handler as message 3.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Message;

import com.jaltelio.QDReader.api.BookCaseApi;

import org.json.JSONObject;

final class ChapterJsonLoader implements Runnable {
	final PageLoader loader;
	ChapterJsonLoader(PageLoader page) {
		loader = page;
	}

	@Override
	public final void run() {
		BookCaseApi bookCaseApi = new BookCaseApi(this.loader.book.bookId,
				this.loader.chapterId);

		// Sort order 0 maps to a descending flag of 1, and any other order maps to 0.
		int isDesc = loader.sortOrder == 0 ? 1 : 0;
		JSONObject json = bookCaseApi.fetchChapterJson(loader.chapterId, isDesc);

		Message msg = new Message();
		msg.what = 3;
		msg.obj = json;
		this.loader.handler.sendMessage(msg);
	}
}
