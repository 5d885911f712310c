/*
 * Opens the book for a tapped row of the user recommendation list and reports the tap under the
 * list's page id.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.AdapterView;

final class UserRecommendClickListener
  implements AdapterView.OnItemClickListener
{
  final BookStore_UserCenter_BookList bookList;

  UserRecommendClickListener(BookStore_UserCenter_BookList paramBookStore_UserCenter_BookList)
  {
    this.bookList = paramBookStore_UserCenter_BookList;
  }

  @Override
  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // Header rows are subtracted so the index matches bookArray; with one header, position 1 reads
    // entry 0.
    int i = paramInt - this.bookList.bookListView.getHeaderViewsCount();
    int j;
    try
    {
      j = this.bookList.bookArray.getJSONObject(i).getInt("BookId");
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      // A header tap gives a negative index and the JSON lookup throws, so the id is 0 and nothing
      // opens.
      j = 0;
    }
    if (j > 0)
      this.bookList.openBook(j);
    this.bookList.context.report("GetUserRecommend", "", "", "GetBook", String.valueOf(j), this.bookList.context.pageInfo.pageId);
  }
}
