/*
 * Context-menu hook for the shelf list that turns the pressed list position into an index into the
 * owning view's books list.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

final class ShelfContextMenuListener
    implements android.view.View.OnCreateContextMenuListener
{

    final BookShelfView owner;

    ShelfContextMenuListener(BookShelfView bookshelfview)
    {
        super();
        owner = bookshelfview;
    }

    @Override
    public final void onCreateContextMenu(ContextMenu contextmenu, View view, android.view.ContextMenu.ContextMenuInfo contextmenuinfo)
    {
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo)contextmenuinfo;
        // Header rows come before book rows, so with one header, position 1 becomes books index 0.
        owner.books.get(menuInfo.position - owner.listView.getHeaderViewsCount());
    }
}
