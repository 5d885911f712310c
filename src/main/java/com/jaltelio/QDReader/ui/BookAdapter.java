/*
 * Supplies one row per entry in the activity's bookItems list for the update-notify list. Rows are
 * inflated once, and their child views are cached in a ViewHolder stored as the view tag. Each
 * call to getView then rebinds name, details, cover and checkbox from the BookItem at that
 * position and from the activity's shared selected list.
 */
package com.jaltelio.QDReader.ui;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader_C1460788.R;

import java.text.SimpleDateFormat;
import java.util.Date;

final class BookAdapter extends BaseAdapter {
    final UpdateNotifyActivity activity;
    final LayoutInflater inflater;

    /**
     * Pattern gives zero-padded fields on a 24-hour clock, always 19 characters long.
     */
    SimpleDateFormat dateFormat;

    public BookAdapter(UpdateNotifyActivity updatenotifyactivity) {
        activity = updatenotifyactivity;
        inflater = LayoutInflater.from(activity);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    public final int getCount() {
        return activity.bookItems.size();
    }

    /**
     * Returns the position itself, not the BookItem, so callers must look items up in bookItems
     * themselves.
     */
    public final Object getItem(int i) {
        return Integer.valueOf(i);
    }

    public final long getItemId(int i) {
        return i;
    }

    public final View getView(int i, View view, ViewGroup viewgroup) {
        com.jaltelio.QDReader.model.BookItem bookitem = (com.jaltelio.QDReader.model.BookItem)activity.bookItems.get(i);
        ViewHolder viewholder;
        // A null view means there is no recycled row, so one is inflated and its children are
        // looked up once; later calls reuse them through the tag.
        if (view == null) {
            view = inflater.inflate(R.layout.batchbookitem, null);
            viewholder = new ViewHolder((byte) 0);
            viewholder.name = (TextView)view.findViewById(R.id.bookName);
            viewholder.cover = (ImageView)view.findViewById(R.id.bookListIcon);
            viewholder.icon = (ImageView)view.findViewById(R.id.icon_book);
            viewholder.checkBox = (CheckBox)view.findViewById(R.id.cbxBatchSelect);
            viewholder.author = (TextView)view.findViewById(R.id.bookAuthor);
            view.setTag(viewholder);
        } else {
            viewholder = (ViewHolder)view.getTag();
        }
        viewholder.name.setText(bookitem.bookName);
        // Every row hides the book icon and shows the author text, since a recycled row carries no
        // state from before.
        viewholder.icon.setVisibility(View.GONE);
        viewholder.author.setVisibility(View.VISIBLE);
        // lastUpdateTime is in epoch milliseconds, e.g. 1000 is one second after the epoch.
        Date date = new Date(bookitem.lastUpdateTime);
        // Joins the author, latest chapter name and formatted update time into three lines
        // separated by CRLF, each after its own fixed label.
        viewholder.author.setText((new StringBuilder()).append("\u4F5C\u8005\u540D:").append(bookitem.author).append("\r\n\u6700\u65B0\u7AE0\u8282:").append(bookitem.lastChapterName).append("\r\n\u66F4\u65B0\u65F6\u95F4:").append(dateFormat.format(date)).toString());
        // A null or empty coverPath falls back to the default cover drawable, so a recycled row
        // never keeps a previous book's image.
        if (bookitem.coverPath != null && bookitem.coverPath.length() > 0) {
            Bitmap bitmap = activity.getCachedBitmap(bookitem.coverPath);
            viewholder.cover.setImageBitmap(bitmap);
        } else {
            viewholder.cover.setImageResource(R.drawable.defaultcover);
        }
        // The checked state is recomputed from selected on every bind, because a reused row would
        // otherwise show another position's check.
        viewholder.checkBox.setChecked(activity.selected.contains(Integer.valueOf(i)));
        return view;
    }
}
