/*
 * Caches the views of one book list row, namely title, author, intro, status, latest chapter,
 * cover and word count, for reuse by a list adapter.
 */
package com.jaltelio.QDReader.ui.view;

import android.widget.ImageView;
import android.widget.TextView;

final class ListItemHolder
{
  public TextView authorView;
  public TextView introView;
  public TextView lastChapterView;
  public TextView statusView;
  public TextView titleView;
  public ImageView coverView;
  public TextView wordCountView;

  private ListItemHolder()
  {
  }

  ListItemHolder(byte paramByte)
  {
    this();
  }
}
