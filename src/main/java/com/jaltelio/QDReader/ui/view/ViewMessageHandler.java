/*
 * Dispatches panel messages to their actions. Message 0 refreshes the panel's items, and 15
 * updates the page the drag space currently shows. Message 14 closes any open progress dialog and
 * reloads the categories.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.util.DialogHelper;

import java.util.ArrayList;

final class ViewMessageHandler extends Handler {
	final BooksView panel;

	ViewMessageHandler(BooksView booksView) {
		panel = booksView;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			panel.refreshItems();
			break;
		case 15:
			// With arg1 0 the message carries a book list to display, as SearchTask posts it. With
			// arg1 1 there is no data, and the current page just refreshes its books. Other views
			// and arg1 values are ignored.
			if (msg.arg1 == 0) {
				View view = panel.dragSpace.getCurrentView();
				@SuppressWarnings("unchecked")
				ArrayList<BookItem> books = (ArrayList<BookItem>) msg.obj;
				if (view instanceof BookcaseThumbView) {
					BookcaseThumbView v = (BookcaseThumbView) view;
					v.setShownBooks(books);
				} else if (view instanceof BookShelfView) {
					BookShelfView v = (BookShelfView) view;
					v.setBooks(books);
				}
			} else if (msg.arg1 == 1) {
				View view = panel.dragSpace.getCurrentView();
				if (view instanceof BookcaseThumbView) {
					BookcaseThumbView v = (BookcaseThumbView) view;
					v.refreshBooks();
				} else if (view instanceof BookShelfView) {
					BookShelfView v = (BookShelfView) view;
					v.refreshBooks();
				}
			}
			break;
		case 14:
			if(((BaseActivity) panel.activity).progressDialog != null) {
				DialogHelper.dismiss(((BaseActivity) panel.activity).progressDialog);
			}
			panel.loadCategories();
			break;

		}
	}

}
