/*
 * Scroll listener for the user-center book list. onScroll only checks for and reads the list's
 * load-more task without acting on it, and onScrollStateChanged is empty, so scrolling changes no
 * state here.
 */
package com.jaltelio.QDReader.ui.view;

import android.widget.AbsListView;

final class BookListScrollListener
  implements AbsListView.OnScrollListener
{
  final BookStore_UserCenter_BookList bookList;

  BookListScrollListener(BookStore_UserCenter_BookList paramBookStore_UserCenter_BookList)
  {
    this.bookList = paramBookStore_UserCenter_BookList;
  }

  @Override
  public final void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3)
  {
    if (BookStore_UserCenter_BookList.getLoadMoreTask(this.bookList) != null)
      BookStore_UserCenter_BookList.getLoadMoreTask(this.bookList);
  }

  @Override
  public final void onScrollStateChanged(AbsListView paramAbsListView, int paramInt)
  {
  }
}
