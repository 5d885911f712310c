/*
 * Shows each bookmark as a two-line row: the title, then the progress as a percentage with two
 * decimals and the mark's time as a local date and time.
 */
package com.jaltelio.QDReader.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jaltelio.QDReader.model.BookChapter;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Bookmark rows of the directory screen: the title, the progress and when the mark was made.
 */
final class BookmarkAdapter extends ArrayAdapter {
	final LayoutInflater inflater;
	final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	public BookChapter[] items;

	BookmarkAdapter(DirectoryActivity activity, Context context, BookChapter[] items) {
		super(context, android.R.layout.simple_list_item_2, items);
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		// A recycled row is reused as it is, because both of its text views are rewritten below.
		if (view == null) {
			view = inflater.inflate(android.R.layout.simple_list_item_2, null);
		}
		// progress is a fraction, so 0.4567 shows as "45.67%"; timestamp is epoch milliseconds
		// handed to Date.
		BookChapter mark = items[position];
		((TextView) view.findViewById(android.R.id.text1)).setText(mark.title);
		((TextView) view.findViewById(android.R.id.text2)).setText("进度:"
				+ new DecimalFormat("0.00").format(100.0F * mark.progress) + "%  "
				+ dateFormat.format(new Date(mark.timestamp)));
		return view;
	}
}
