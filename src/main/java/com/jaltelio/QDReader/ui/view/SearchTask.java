/*
 * Searches the panel's books by keyword. If the panel has no cached list, the full book list is
 * loaded first. The matches are posted to the panel's handler as message 15 with arg1 0, and
 * nothing is posted if no list could be loaded.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Message;

import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.ui.BaseApplication;
import com.jaltelio.QDReader.util.SearchTextUtil;

import java.util.ArrayList;

final class SearchTask implements Runnable {
	final BooksView panel;
	private final String keyword;

	SearchTask(BooksView booksView, String keyword) {
		panel = booksView;
		this.keyword = keyword;
	}

	@Override
	public final void run() {
		ArrayList<BookItem> books = new ArrayList<BookItem>();

		// The shared lock lets only one task load allItems, and that list is cached on the panel
		// for later searches.
		synchronized (BaseApplication.lock) {
			if (panel.allItems == null) {
				panel.allItems = panel.activity.getDataAccess().loadBooks(
						panel.displayMode == 0, null,
						panel.activity.app.getQDUserId());
			}
		}

		if (panel.allItems != null) {
			// Letter-only keywords match the pinyin of each title. Other keywords match titles
			// directly. Both use the lowercased keyword.
			if (SearchTextUtil.isLetters(keyword.toLowerCase())) {
				// For example, the keyword "ABC" becomes "abc", passes the letters check, and
				// matches any title whose pinyin contains "abc".
				for (BookItem book : (ArrayList<BookItem>) panel.allItems) {
					if (SearchTextUtil.toPinyin(book.bookName).indexOf(keyword.toLowerCase()) >= 0) {
						books.add(book);
					}
				}

			} else {
				for (BookItem book : (ArrayList<BookItem>) panel.allItems) {
					if (book.bookName.indexOf(
							keyword.toLowerCase()) >= 0) {
						books.add(book);
					}
				}
			}
			
			final String message = "搜的关键字:" + keyword + ",搜到的结果:"
					+ books.size();
			Message msg = new Message();
			msg.what = 15;
			msg.arg1 = 0;
			msg.obj = books;
			panel.handler.sendMessage(msg);
		}
	}

}
