/*
 * Builds the long-press menu for a chapter row with a single entry, whose item id carries the
 * row's position.
 */
package com.jaltelio.QDReader.ui;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

final class DirectoryContextMenuListener implements android.view.View.OnCreateContextMenuListener {
    final DirectoryActivity activity;

    DirectoryContextMenuListener(DirectoryActivity directoryactivity) {
        activity = directoryactivity;
    }

    public final void onCreateContextMenu(ContextMenu contextmenu, View view, android.view.ContextMenu.ContextMenuInfo contextmenuinfo) {
        // A bookId of zero or less gets no menu, so the context menu stays empty.
        if (activity.bookId <= 0)
            return;
        AdapterView.AdapterContextMenuInfo adaptercontextmenuinfo = (AdapterView.AdapterContextMenuInfo)contextmenuinfo;
        contextmenu.setHeaderTitle("\u7AE0\u8282\u64CD\u4F5C");
        // Group 5 and the adapter position as the item id let the selection handler find which
        // chapter row was pressed.
        contextmenu.add(5, adaptercontextmenuinfo.position, 0, "\u91CD\u65B0\u4E0B\u8F7D\u672C\u7AE0");
    }
}
