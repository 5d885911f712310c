/*
 * Holds the views of one book row, including the group header parts, so a recycled row can be
 * rebound without repeated view lookups.
 */
package com.jaltelio.QDReader.ui.view;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class BookDetailHolder
{
  public RelativeLayout recommendTitle;
  public TextView groupTitle;
  public ImageView moreButton;
  public TextView groupName;
  public TextView author;
  public TextView name;
  public TextView chapter;
  public ImageView cover;
  public TextView index;
  public TextView extra;
  public TextView wordCount;
}
