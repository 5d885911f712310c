/*
 * Touch listener for the user-center book list that reads the list's touch target and then returns
 * false, so every touch passes on to the view's own handling.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.MotionEvent;
import android.view.View;

final class BookListTouchListener implements View.OnTouchListener
{
  final BookStore_UserCenter_BookList bookList;

  BookListTouchListener(BookStore_UserCenter_BookList list)
  {
    this.bookList = list;
  }

  @Override
  public final boolean onTouch(View view, MotionEvent event)
  {
    if (BookStore_UserCenter_BookList.getTouchTarget(this.bookList) != null)
    {
      BookStore_UserCenter_BookList.getTouchTarget(this.bookList);
    }
    return false;
  }
}
