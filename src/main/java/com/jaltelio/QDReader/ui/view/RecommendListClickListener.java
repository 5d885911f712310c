/*
 * Opens the book for a tapped recommendation list row and logs the tap with the raw row position.
 * Rows are offset by one against allBooks, so row 3 reads allBooks.get(2), and the entry's status
 * field is used as the book id.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.AdapterView;

import com.jaltelio.QDReader.model.NovelInfo;

final class RecommendListClickListener
  implements AdapterView.OnItemClickListener
{
  final BookStoreRecommendView recommendView;

  RecommendListClickListener(BookStoreRecommendView paramBookStoreRecommendView)
  {
    this.recommendView = paramBookStoreRecommendView;
  }

  @Override
  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    int i;
    try
    {
      // Position 0 is the list header
      i = ((NovelInfo)this.recommendView.allBooks.get(paramInt - 1)).status;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      // A tap on the header or past the end gives index -1 or an out-of-range index, so the id
      // falls back to 0 and no book opens.
      i = 0;
    }
    if (i > 0)
      this.recommendView.openBook(i);
    this.recommendView.bookStoreActivity.trackEvent("GetRecommendList", "", new StringBuilder(String.valueOf(paramInt)).toString(), "GetBook", new StringBuilder(String.valueOf(i)).toString(), this.recommendView.bookStoreActivity.app.channel);
  }
}
