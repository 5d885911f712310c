/*
 * Opens the book behind a tapped cover-gallery item and logs the tap with its position. The book
 * id comes from the galleryData JSON entry at the tapped position. A missing entry or key falls
 * back to 0, which skips opening the book but is still reported.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.AdapterView;

final class CoverRecommendClickListener
  implements AdapterView.OnItemClickListener
{
  final BookStoreRecommendView recommendView;

  CoverRecommendClickListener(BookStoreRecommendView paramBookStoreRecommendView)
  {
    this.recommendView = paramBookStoreRecommendView;
  }

  @Override
  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    int i;
    try
    {
      i = this.recommendView.galleryData.getJSONObject(paramInt).getInt("BookId");
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      i = 0;
    }
    if (i > 0)
      this.recommendView.openBook(i);
    this.recommendView.bookStoreActivity.trackEvent("GetCoverRecommend", "", new StringBuilder(String.valueOf(paramInt)).toString(), "GetBook", new StringBuilder(String.valueOf(i)).toString(), this.recommendView.bookStoreActivity.app.channel);
  }
}
