/*
 * Opens the tapped book in BookStore_BookList and records a "GetBook" event. ListView positions
 * count header rows, so the header count is subtracted before indexing bookArray.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.AdapterView;

final class BookListItemClickListener implements AdapterView.OnItemClickListener{
	
	final BookStore_BookList bookList;
	
	BookListItemClickListener(BookStore_BookList bookList) {
		
		this.bookList = bookList;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
		
		int intValue = 0;
		int headerViewsCount = bookList.listView.getHeaderViewsCount();
		int itemIndex= index - headerViewsCount;
		if (itemIndex >= 0) {
			try {
				intValue = bookList.bookArray.getJSONObject(itemIndex).getInt("BookId");
			} catch (Exception exception) {
				exception.printStackTrace();
				intValue = 0;
			}
			// A missing or unreadable BookId counts as 0, so no book opens. The event is still
			// tracked with the raw list index and value 0.
			if (intValue > 0) {
				bookList.openBook(intValue);
			}
			bookList.screen.trackEvent(bookList.pageTag,
										   bookList.pageName, 
										   String.valueOf(index), 
										   "GetBook",
										   String.valueOf(intValue),
										   bookList.statPage);
		}
	}
}
