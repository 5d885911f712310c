/*
 * Groups the text, image and layout views of one book item, with no behaviour of its own; whatever
 * fills a book row sets and reads these public fields directly.
 */
package com.jaltelio.QDReader.ui.view;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class BookItemViewHolder {
	public TextView authorView;
	public TextView countView;
	public ImageView coverView;
	public TextView dateView;
	public TextView descView;
	public TextView priceView;
	public RelativeLayout itemLayout;
	public ImageView badgeView;
	public TextView statusView;
	public TextView extraView;
	public TextView tagView;
	public TextView titleView;
	public TextView rankView;
	public RelativeLayout titleLayout;
	public TextView changeView;
}
