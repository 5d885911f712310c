/*
 * Holds the detail, subtitle, icon and author views of one BookStoreRecommendView item; the
 * byte-argument constructor only delegates to the private one.
 */
package com.jaltelio.QDReader.ui.view;

import android.widget.ImageView;
import android.widget.TextView;

final class ItemViewHolder {
	public TextView detailView;
	public TextView subtitleView;
	public ImageView iconView;
	public TextView authorView;
	final BookStoreRecommendView owner;

	private ItemViewHolder(BookStoreRecommendView paramBookStoreRecommendView) {
		owner = paramBookStoreRecommendView;
	}

	ItemViewHolder(BookStoreRecommendView paramBookStoreRecommendView,
			byte paramByte) {
		this(paramBookStoreRecommendView);
	}
}
