/*
 * Holder for four TextView references of one list row; the byte constructor ignores its argument
 * and delegates to the private one.
 */
package com.jaltelio.QDReader.ui.v3;

import android.widget.TextView;

final class ViewHolder
{
  public TextView detailText;
  public TextView statusText;
  public TextView subtitleText;
  public TextView titleText;

  private ViewHolder()
  {
  }

  ViewHolder(byte paramByte)
  {
    this();
  }
}
