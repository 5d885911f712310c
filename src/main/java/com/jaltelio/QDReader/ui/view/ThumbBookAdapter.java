/*
 * Feeds a BookcaseThumbView's shownBooks to its list as rows of ThumbBookView cells, with
 * columnsPerRow books per row and each cell itemWidth pixels wide. getView builds or reuses a row,
 * rebuilds it when its child count differs from the expected one, then binds each cell to its book
 * and download task. viewByBookId remembers which cell currently shows which book, so
 * updateItemProgress can push a new download task to that cell alone.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.service.download.DownloadManager;
import com.jaltelio.QDReader.ui.widget.ThumbRowLayout;

import java.util.HashMap;

final class ThumbBookAdapter extends BaseAdapter {
    final BookcaseThumbView thumbView;
    int columnsPerRow;
    int itemWidth;
    /**
     * Maps qdBookId to the cell currently bound to that book; getView fills it.
     */
    private HashMap viewByBookId = new HashMap();

    public ThumbBookAdapter(BookcaseThumbView bookcaseThumbView) {
        thumbView = bookcaseThumbView;
        // The column count is how many minimum-width cells fit across the screen, and the leftover
        // width is shared among them. For a 1080 px screen at density 3 without HD the minimum is
        // 300 px, giving 3 columns of 360 px; with SettingHD set to 1 it is 450 px, giving 2
        // columns of 540 px.
        int width = thumbView.activity.getWindowManager().getDefaultDisplay()
                .getWidth();
        float density = thumbView.activity.getResources().getDisplayMetrics().density;
        int minItemWidth;
        if (SettingsStore.getString(thumbView.activity.getDataAccess(), "SettingHD", "0").equalsIgnoreCase("1"))
            minItemWidth = (int) (150.0F * density + 0.5F);
        else
            minItemWidth = (int) (100.0F * density + 0.5F);
        columnsPerRow = (width / minItemWidth);
        itemWidth = width / columnsPerRow;
    }

    /**
     * Does nothing for a book that no cell is showing.
     */
    public final void updateItemProgress(int bookId) {
        if (viewByBookId.containsKey(Integer.valueOf(bookId)))
            ((ThumbBookView) viewByBookId.get(Integer.valueOf(bookId)))
                    .setTask(DownloadManager.getInstance().findTask(bookId));
    }

    @Override
    public final int getCount() {
        // Rows are the book count divided by columnsPerRow, rounded up: 7 books in 3 columns give
        // 2 full rows plus 1, so 3.
        if (thumbView.shownBooks.size() % columnsPerRow == 0)
            return thumbView.shownBooks.size() / columnsPerRow;
        else
            return thumbView.shownBooks.size() / columnsPerRow + 1;
    }

    @Override
    public final Object getItem(int position) {
        return Integer.valueOf(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView,
            ViewGroup parent) {
        ThumbRowLayout rowLayout;
        ThumbRowHolder holder;
        if (convertView == null) {
            rowLayout = new ThumbRowLayout(
                    thumbView.activity, thumbView);
            holder = new ThumbRowHolder();
            holder.items = new ThumbBookView[columnsPerRow];
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    itemWidth, -1);
            // A new row gets a cell only for slots that have a book. With 7 books in 3 columns,
            // row 2 covers indices 6 to 8 and gets a cell in slot 0 only, leaving slots 1 and 2
            // null.
            for (int i = 0;; i++) {
                if (i >= holder.items.length) {
                    rowLayout.setTag(holder);
                    convertView = rowLayout;
                    break;
                }
                if (columnsPerRow * position + i >= thumbView.shownBooks
                        .size())
                    continue;
                holder.items[i] = new ThumbBookView(
                        thumbView.activity, thumbView.config);
                rowLayout.addView(
                        holder.items[i], layoutParams);
            }
        } else {
            holder = (ThumbRowHolder) convertView.getTag();
            rowLayout = (ThumbRowLayout) convertView;
        }
        // rebuild the row when its child count does not match the expected one
        int lastIndex = columnsPerRow * position + columnsPerRow - 1;
        int expectedChildren = columnsPerRow;
        if (lastIndex >= thumbView.shownBooks.size()) {
            expectedChildren = lastIndex - thumbView.shownBooks.size();
        }
        // On a mismatch the row is emptied and refilled the same way, with a fresh holder set as
        // its tag.
        if (expectedChildren != rowLayout.getChildCount()) {
            rowLayout.removeAllViews();
            holder = new ThumbRowHolder();
            holder.items = new ThumbBookView[columnsPerRow];
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    itemWidth, -1);
            for (int i = 0; i < holder.items.length; i++)
                if (columnsPerRow * position + i < thumbView.shownBooks
                        .size()) {
                    holder.items[i] = new ThumbBookView(
                            thumbView.activity, thumbView.config);
                    rowLayout.addView(
                            holder.items[i],
                            layoutParams);
                }
            rowLayout.setTag(holder);
            convertView = rowLayout;
        }
        // Binds each filled slot to its book and to the download task DownloadManager finds for
        // that book id.
        for (int i = 0;; i++) {
            if (i >= holder.items.length)
                return convertView;
            if (holder.items[i] != null) {
                BookItem bookItem = (BookItem) thumbView.shownBooks
                        .get(columnsPerRow * position + i);
                holder.items[i].setBook(bookItem);
                holder.items[i].setTask(DownloadManager
                        .getInstance().findTask(bookItem.qdBookId));
                // Removes the entry that still points at this recycled cell before mapping the new
                // book to it, so updateItemProgress does not reach a cell that now shows another
                // book.
                viewByBookId.values().remove(holder.items[i]);
                viewByBookId.put(Integer.valueOf(bookItem.qdBookId),
                        holder.items[i]);
            }
        }
    }

    @Override
    public final boolean isEnabled(int position) {
        return false;
    }
}
