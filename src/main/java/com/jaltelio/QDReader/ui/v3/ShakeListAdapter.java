/*
 * Adapter over the activity's bookArray JSON, read fresh on each call, showing each book as name,
 * author and 著 in a system one-line row.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.json.JSONObject;

/**
 * The books the last shake found.
 */
final class ShakeListAdapter extends BaseAdapter {
	final ShakeActivity activity;

	ShakeListAdapter(ShakeActivity activity) {
		this.activity = activity;
	}

	public final int getCount() {
		// A null bookArray counts as empty.
		return activity.bookArray == null ? 0 : activity.bookArray.length();
	}

	public final Object getItem(int position) {
		return activity.bookArray.optJSONObject(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused; the cast holds because the system simple_list_item_1 root is a
		// TextView.
		TextView view = (TextView) (convertView != null ? convertView
				: activity.inflater.inflate(android.R.layout.simple_list_item_1, parent, false));
		JSONObject book = activity.bookArray.optJSONObject(position);
		view.setText(book.optString("BookName") + "  " + book.optString("AuthorName") + " 著");
		return view;
	}
}
