/*
 * Dispatches clicks on the row menu's controls by view id to shelfConfig actions: download or
 * stop, more actions, buy, interaction and delete. The BookItem comes from the view tag set in
 * BooksListAdapter.getView. Each matched branch first resets selectedPosition to -1, so the next
 * bind collapses the menu; an unmatched id does nothing.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.service.download.DownloadManager;
import com.jaltelio.QDReader_C1460788.R;

final class BooksMenuClickListener implements View.OnClickListener
{

	final BooksListAdapter adapter;
	
	BooksMenuClickListener(BooksListAdapter booklistadapter)
	{
	        adapter = booklistadapter;
	}

	@Override
	public final void onClick(View v)
	{
		BookItem selectedBook = (BookItem)v.getTag();
        if(v.getId() == R.id.booksview_list_item_menu_download)
        {
            adapter.selectedPosition = -1;
            // getView labels this control with the same findTask test, so the stop label leads to
            // stopDownload and the other labels lead to startDownload.
            if(DownloadManager.getInstance().findTask(selectedBook.qdBookId) == null)
                adapter.controller.shelfConfig.startDownload(selectedBook);
            else
                adapter.controller.shelfConfig.stopDownload(selectedBook);
        }
        else
        if(v.getId() == R.id.booksview_list_item_menu_more)
        {
            adapter.selectedPosition = -1;
            adapter.controller.shelfConfig.showBookActions(selectedBook, false);
        } else
        if(v.getId() == R.id.booksview_list_item_menu_buy)
        {
            adapter.selectedPosition = -1;
            adapter.controller.shelfConfig.openBuyPage(selectedBook);
        } else
        if(v.getId() == R.id.booksview_list_item_menu_interaction)
        {
            adapter.selectedPosition = -1;
            adapter.controller.shelfConfig.openBookInteraction(selectedBook);
        } else
        if(v.getId() == R.id.booksview_list_item_menu_delete)
        {
            adapter.selectedPosition = -1;
            adapter.controller.shelfConfig.showDeleteBookDialog(selectedBook);
        }		
	}

}
