package com.jaltelio.QDReader.ui.view;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the views of one grid cell, tied to the BookGridView that created it.
 */
final class BookItemHolder
{
  public TextView authorView;
  public TextView introView;
  public TextView titleView;
  public ImageView coverView;
  final BookGridView gridView;

  private BookItemHolder(BookGridView paramBookGridView)
  {
    this.gridView = paramBookGridView;
  }

  /**
   * The byte argument is ignored; this overload only forwards to the private constructor.
   */
  BookItemHolder(BookGridView paramBookGridView, byte paramByte)
  {
    this(paramBookGridView);
  }
}
