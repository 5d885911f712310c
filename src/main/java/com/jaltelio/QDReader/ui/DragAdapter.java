/*
 * Relies on ArrayAdapter to inflate and recycle drag_list_item rows, then replaces each row's text
 * with its category's name.
 */
package com.jaltelio.QDReader.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jaltelio.QDReader.model.ShelfCategoryItem;
import com.jaltelio.QDReader_C1460788.R;

import java.util.List;

/**
 * Shelf categories in a DragListView, each row with its move handle.
 */
public class DragAdapter extends ArrayAdapter<ShelfCategoryItem> {
	public DragAdapter(Context context, List<ShelfCategoryItem> categories) {
		super(context, R.layout.drag_list_item, R.id.drag_list_item_text, categories);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The base view holds the item's toString text; setting name afterwards decides what the
		// row shows.
		View row = super.getView(position, convertView, parent);
		((TextView) row.findViewById(R.id.drag_list_item_text)).setText(getItem(position).name);
		return row;
	}

	/**
	 * Call after changing the list passed to the constructor so the rows are redrawn.
	 */
	public void refresh() {
		notifyDataSetChanged();
	}
}
