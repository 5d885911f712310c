/*
 * Builds the long-press menu for a bookmark row by taking the pressed row's BookChapter from the
 * list adapter. It adds two delete items whose menu item ids are that row's bookmark id and
 * bookmark group id.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import com.jaltelio.QDReader.model.BookChapter;

//长按之后的菜单项
final class BookmarkContextMenuListener implements View.OnCreateContextMenuListener {
	final ChapterDownloadActivity owner;
	BookmarkContextMenuListener(ChapterDownloadActivity owner) {
		this.owner = owner;
	}

    @Override
    public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        BookmarkAdapter adapter = (BookmarkAdapter)owner.listView.getAdapter();
        final BookChapter sv = adapter.units[info.position];
        menu.setHeaderTitle("书签操作");
        // Groups 3 and 4 tell the two actions apart; the item id carries the key to delete, not
        // the row position.
        menu.add(3, sv.bookmarkId, 0, "删除选中书签");
        menu.add(4, sv.bookmarkGroupId, 0, "删除所有书签");
    }
}
