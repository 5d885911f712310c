/*
 * Holds the child views of one book list row, found once at inflation and stored as the row's tag
 * for reuse.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.widget.ImageView;
import android.widget.TextView;

final class BookListViewHolder 
{
	public ImageView coverView;
	public TextView nameView;
	public TextView authorView;
	public TextView extraView;
	public TextView chapterView;
	public TextView timeView;
	public TextView indexView;
	public TextView wordCountView;
}
