package com.jaltelio.QDReader.ui.view;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the views of one channel header cell, tied to the ChannelView that created it.
 */
final class BookItemHolder
{
  public TextView author;
  public TextView infor;
  public TextView bookName;
  public ImageView cover;
  final ChannelView gridView;

  private BookItemHolder(ChannelView paramChannelView)
  {
    this.gridView = paramChannelView;
  }

  /**
   * The byte argument is ignored; this overload only forwards to the private constructor.
   */
  BookItemHolder(ChannelView paramChannelView, byte paramByte)
  {
    this(paramChannelView);
  }
}
