package com.jaltelio.QDReader.ui;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import com.jaltelio.QDReader.model.BookChapter;

/**
 * Long press on a bookmark: delete it (group 3, the bookmark id) or all of the book's (group 4, its
 * group id).
 */
final class BookmarkContextMenuListener implements View.OnCreateContextMenuListener {
	final DirectoryActivity activity;

	BookmarkContextMenuListener(DirectoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		BookChapter mark = ((BookmarkAdapter) activity.directoryList.getAdapter()).items[info.position];
		menu.setHeaderTitle("书签操作");
		menu.add(3, mark.bookmarkId, 0, "删除选中书签");
		menu.add(4, mark.bookmarkGroupId, 0, "删除所有书签");
	}
}
