/*
 * Plain field holder for the icon and text views of one charge item, with no behaviour of its own.
 */
package com.jaltelio.QDReader.ui.v3;

import android.widget.ImageView;
import android.widget.TextView;

final class ChargeItemViewHolder {
	public TextView amountText;
	public TextView balanceText;
	public TextView contentList;
	public TextView priceText;
	public TextView requiredText;
	public TextView titleText;
	public ImageView icon;
	public TextView descriptionText;
}
