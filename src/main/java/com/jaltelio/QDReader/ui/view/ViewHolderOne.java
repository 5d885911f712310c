/*
 * Caches a category row's root view and title TextView with the owning BookStoreCategoryView; the
 * byte constructor argument is ignored.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.TextView;

 final class ViewHolderOne
{
  public View rootView;
  public TextView titleView;
  final BookStoreCategoryView owner;

  private ViewHolderOne(BookStoreCategoryView categoryView)
  {
    this.owner = categoryView;
  }

  ViewHolderOne(BookStoreCategoryView categoryView, byte ignored)
  {
    this(categoryView);
  }
}
