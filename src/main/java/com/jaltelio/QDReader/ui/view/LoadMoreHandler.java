/*
 * Main-thread handler that applies the result of a user-center book list load, which arrives as
 * message 1.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import org.json.JSONArray;

final class LoadMoreHandler extends Handler
{
  final BookStore_UserCenter_BookList bookList;

  LoadMoreHandler(BookStore_UserCenter_BookList paramBookStore_UserCenter_BookList)
  {
    this.bookList = paramBookStore_UserCenter_BookList;
  }

  @Override
  public final void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    case 1:
      // Child 0 is hidden and the button text is reset whether the load succeeded or not.
      this.bookList.listView.getChildAt(0).setVisibility(View.GONE);
      if (this.bookList.loadMoreText != null)
        this.bookList.loadMoreText.setText("点击加载更多");
      // An arg1 of -1 marks a failed load; the list then keeps its previous books and child 1 is
      // left as it was.
      if (paramMessage.arg1 != -1)
      {
        try
        {
          // obj must be a JSONArray; any other type throws here and ends in the network-failure
          // toast.
          this.bookList.bookArray = (JSONArray)paramMessage.obj;
          this.bookList.listView.getChildAt(1).setVisibility(View.VISIBLE);
          BookStore_UserCenter_BookList.showBookList(this.bookList);
        }
        catch (Exception localException)
        {
          localException.printStackTrace();
          Toast.makeText(this.bookList.context, "加载失败，请检查网络", Toast.LENGTH_LONG).show();
        }
      }
      break;
    default:
      break;
    }
  }
}
