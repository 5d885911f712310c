/*
 * Caches the views of one unit group row so that a recycled row is refilled without looking its
 * views up again.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class UnitViewHolder
{
  public TextView statusText;
  public ImageView arrowImage;
  public CheckBox selectCheckBox;
  public TextView infoText;
  public TextView nameText;

  private UnitViewHolder()
  {
  }

  UnitViewHolder(byte paramByte)
  {
    this();
  }
}
