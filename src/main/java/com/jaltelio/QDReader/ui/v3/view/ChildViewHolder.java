/*
 * Holds the chapter-name text view cached on a recycled chapter row.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.widget.TextView;

final class ChildViewHolder
{
  public TextView chapterName;

  private ChildViewHolder()
  {
  }

  ChildViewHolder(byte paramByte)
  {
    this();
  }
}
