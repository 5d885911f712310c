/*
 * Row-click handler for HotBookActivity's list: it reads the BookId of the clicked entry from
 * activity.books and opens that book.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import org.json.JSONObject;

final class HotBookItemClickListener
  implements AdapterView.OnItemClickListener
{
  final HotBookActivity activity;

  HotBookItemClickListener(HotBookActivity paramHotBookActivity)
  {
    this.activity = paramHotBookActivity;
  }

  /**
   * The position, less any list header views, indexes activity.books, so the list rows must line up with that array.
   */
  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    int i;
    try
    {
      // With one header view, a click at position 3 reads books[2].
      JSONObject localJSONObject = this.activity.books.getJSONObject(paramInt - (paramAdapterView instanceof ListView ? ((ListView) paramAdapterView).getHeaderViewsCount() : 0));
      String str = "BookId";
      int j = localJSONObject.getInt(str);
      i = j;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      i = 0;
    }
    // A missing entry, a missing BookId or any parse error leaves i at 0, and an id of 0 or below
    // opens nothing.
    if (i > 0)
      this.activity.openBook(i);
  }
}
