/*
 * Bundles the cover image and eight text views of one book row into one object; it only holds
 * fields and sets none of them itself.
 */
package com.jaltelio.QDReader.ui.view;

import android.widget.ImageView;
import android.widget.TextView;

final class BookRowHolder {
	public ImageView coverView;
	public TextView lastUpdateView;
	public TextView nameView;
	public TextView authorView;
	public TextView timeView;
	public TextView extraView;
	public TextView indexView;
	public TextView wordCountView;
	public TextView groupView;
}
