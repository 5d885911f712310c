/*
 * Adapter for the shake screen's earlier books that reads bookList from the activity on every
 * call, so changes to that list show after the next notify.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltelio.QDReader.model.QDBookModel;

/**
 * The books of earlier shakes, newest first as the store keeps them.
 */
final class RecordAdapter extends BaseAdapter {
	final ShakeActivity activity;

	RecordAdapter(ShakeActivity activity) {
		this.activity = activity;
	}

	public final int getCount() {
		// A null bookList counts as an empty list.
		return activity.bookList == null ? 0 : activity.bookList.size();
	}

	public final Object getItem(int position) {
		return activity.bookList.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is; the cast holds because the root of the system
		// simple_list_item_1 layout is a TextView.
		TextView view = (TextView) (convertView != null ? convertView
				: activity.inflater.inflate(android.R.layout.simple_list_item_1, parent, false));
		QDBookModel book = (QDBookModel) activity.bookList.get(position);
		view.setText(book.bookName + "  " + book.author + " 著");
		return view;
	}
}
