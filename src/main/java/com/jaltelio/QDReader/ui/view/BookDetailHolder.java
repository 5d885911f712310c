package com.jaltelio.QDReader.ui.view;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Plain holder for the views of one book row. No constructor sets anything, so every field starts
 * null.
 */
final class BookDetailHolder
{
  public RelativeLayout actionLayout;
  public TextView addButtonLabel;
  public ImageView addButtonIcon;
  public TextView addButtonText;
  public TextView authorView;
  public TextView introView;
  public TextView lastChapterView;
  public ImageView coverView;
  public TextView statusView;
  public TextView titleView;
  public TextView wordCountView;
}
