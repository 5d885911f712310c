/*
 * Row holder for FindView that caches one TextView; it is built through the package constructor.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.widget.TextView;

final class TextHolder
{
  public TextView textView;
  final FindView findView;

  private TextHolder(FindView findView)
  {
    this.findView = findView;
  }

  TextHolder(FindView findView, byte unused)
  {
    this(findView);
  }
}
