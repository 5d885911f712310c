/*
 * Handles taps on a book row of the shelf list: reads the row position from the view's tag and
 * looks up the BookItem in the controller's book list. A tap on the row whose menu is open
 * collapses that menu. Otherwise, while shelfConfig.isRefreshing() is true, the tap adds the book
 * to selectedBooks or removes it, then redraws the view. In any other case the tap opens the book.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.model.BookShelfManager;
import com.jaltelio.QDReader.ui.animation.ExpandAnimator;

import java.util.Iterator;

final class BooksItemClickListener implements View.OnClickListener
{

	final BooksListAdapter adapter;
	
	BooksItemClickListener(BooksListAdapter booklistadapter)
	{
	        adapter = booklistadapter;
	}

	@Override
	public final void onClick(View v)
	{
		// The Integer tag is the position that BooksListAdapter.getView sets on rootLayout.
		int position = ((Integer)v.getTag()).intValue();
		BookItem selectedBook = (BookItem)adapter.controller.books.get(position);
		// a click on the row whose menu is open closes that menu
		if(position == adapter.selectedPosition)
		{
			// Looks for a holder currently bound to this position. If none is found, the tap falls
			// through to the select-or-open handling below.
			for(Iterator i = adapter.holderPositions.keySet().iterator(); i.hasNext();)
			{
				BookViewHolder holder = (BookViewHolder)i.next();
				int pos = ((Integer)adapter.holderPositions.get(holder)).intValue();
				if(pos == position)
				{
					// Cleared before refreshVisibleRows runs, so that pass skips no row.
					adapter.selectedPosition = -1;
					ExpandAnimator.animate(holder.menuLayout, true);
					BooksListAdapter.refreshVisibleRows(adapter);
					adapter.updateMenuVisibility(holder);
					return;
				}
			}
		}
		
		if(adapter.controller.shelfConfig.isRefreshing()) 
		{			
            if(adapter.controller.shelfConfig.selectedBooks.contains(selectedBook))
            {
            	adapter.controller.shelfConfig.selectedBooks.remove(selectedBook);
            }
            else
            {           	
            	adapter.controller.shelfConfig.selectedBooks.add(selectedBook);
            }
            adapter.controller.shelfConfig.refreshCurrentView();			
		}else 
		{
			BookShelfManager.openBook(adapter.controller.activity, selectedBook);
		}	
	}
}
