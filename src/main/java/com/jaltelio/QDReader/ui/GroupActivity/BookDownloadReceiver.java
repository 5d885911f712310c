/*
 * Broadcast receiver that keeps the bookshelf in step with downloads. A chapter-complete action
 * refreshes the page of the book in the QDBookId extra, and a book-download-completed action
 * reloads all categories.
 */
package com.jaltelio.QDReader.ui.GroupActivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class BookDownloadReceiver
  extends BroadcastReceiver
{
  final BooksViewActivity activity;

  BookDownloadReceiver(BooksViewActivity paramBooksViewActivity)
  {
    this.activity = paramBooksViewActivity;
  }

  @Override
  public final void onReceive(Context paramContext, Intent paramIntent)
  {
    String str = paramIntent.getAction();
    // Any other action is ignored, and a missing QDBookId extra yields 0.
    if ("com.jaltelio.QDReader.ACTION_CHAPTER_COMPLETE".equals(str))
      this.activity.bookListController.updateChildPage(paramIntent.getIntExtra("QDBookId", 0));
    else if ("com.jaltelio.QDReader.ACTION_BOOK_DOWNLOAD_COMPLETED".equals(str))
      this.activity.loadCategories();
  }
}
