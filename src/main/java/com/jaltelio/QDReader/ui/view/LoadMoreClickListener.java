/*
 * Click handler that calls resetFilters on a BookStoreCategoryPopup and does nothing else.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

final class LoadMoreClickListener
implements View.OnClickListener
{
  final BookStoreCategoryPopup loadMoreView;

  LoadMoreClickListener(BookStoreCategoryPopup popup)
  {
    this.loadMoreView = popup;
  }

  @Override
  public final void onClick(View view)
  {
    loadMoreView.resetFilters();
  }
}
