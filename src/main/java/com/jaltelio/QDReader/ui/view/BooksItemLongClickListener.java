/*
 * Handles a long press on a book row: finds the BookItem at the row's tagged position and asks
 * shelfConfig to show its actions, passing true.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

import com.jaltelio.QDReader.model.BookItem;

final class BooksItemLongClickListener implements View.OnLongClickListener
{

	final BooksListAdapter adapter;
	
	BooksItemLongClickListener(BooksListAdapter booklistadapter)
	{
	        adapter = booklistadapter;
	}

	@Override
	public final boolean onLongClick(View v)
	{
		int position = ((Integer)v.getTag()).intValue();
		BookItem selectedBook = (BookItem)adapter.controller.books.get(position);
		adapter.controller.shelfConfig.showBookActions(selectedBook, true);	
		return false;
	}
}
