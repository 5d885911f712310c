/*
 * Holds the cover image and nine text views of one category list row; all fields are public and
 * set by the code that builds the row.
 */
package com.jaltelio.QDReader.ui.view;

import android.widget.ImageView;
import android.widget.TextView;

final class CategoryViewHolder
{
  public ImageView coverView;
  public TextView titleView;
  public TextView subtitleView;
  public TextView priceView;
  public TextView statusView;
  public TextView timeView;
  public TextView tagView;
  public TextView authorView;
  public TextView countView;
  public TextView saleCountView;

  private CategoryViewHolder()
  {
  }

  /**
   * The byte argument is ignored; this only delegates to the private constructor.
   */
  CategoryViewHolder(byte paramByte)
  {
    this();
  }
}
