/*
 * Builds the bookstore category panel: it inflates the bookstore_top_left layout over this view
 * and fills its list with a CategoryAdapter, sending row taps to an ItemClickListener bound to
 * this view.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader_C1460788.R;

public final class BookStoreCategoryView extends LinearLayout {
	BaseActivity activity;
	CategoryAdapter categoryAdapter;
	ListView categoryList;
	LinearLayout contentView;
	LayoutInflater inflater;
	TopListView topListView;

	public BookStoreCategoryView(final Context context,
			final TopListView topList) {
		super(context);
		this.topListView = topList;
		// The context must be a BaseActivity, or this cast throws ClassCastException.
		this.activity = (BaseActivity) context;
		this.inflater = LayoutInflater.from(this.activity);
		this.contentView = (LinearLayout) this.inflater.inflate(
				R.layout.bookstore_top_left, null);
		// -1 by -1 is MATCH_PARENT in both directions, so the inflated layout fills this view.
		final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				-1, -1);
		addView(this.contentView, params);
		this.categoryAdapter = new CategoryAdapter(this, (byte) 0);
		this.categoryList = ((ListView) this.contentView
				.findViewById(R.id.lstCategorylist));
		this.categoryList.setAdapter(this.categoryAdapter);
		this.categoryList.setOnItemClickListener(new ItemClickListener(this));
	}
}
