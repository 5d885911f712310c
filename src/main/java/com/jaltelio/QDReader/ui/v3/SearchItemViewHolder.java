/*
 * Holds the title, subtitle, price and count text views of a search list row.
 */
package com.jaltelio.QDReader.ui.v3;

import android.widget.TextView;

final class SearchItemViewHolder
{
	public TextView countText;
	public TextView priceText;
	public TextView subtitleText;
	public TextView titleText;

	private SearchItemViewHolder()
	{
	}

	SearchItemViewHolder(byte paramByte)
	{
	}
}
