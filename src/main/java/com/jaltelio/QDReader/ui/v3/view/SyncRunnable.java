package com.jaltelio.QDReader.ui.v3.view;

import com.jaltelio.QDReader.reader.cache.DirectoryCacheLoader;

final class SyncRunnable
  implements Runnable
{
  final ChapterDownloadActivity owner;

  SyncRunnable(ChapterDownloadActivity owner)
  {
    this.owner = owner;
  }

  @Override
  public final void run()
  {
    // The directory cache is loaded and the book marked split and saved before the list refresh,
    // so the handler's what 1 sees the updated list and splits no more.
    new DirectoryCacheLoader(this.owner.activity.book.filePath, this.owner.activity.bookId, this.owner.activity.getDataAccess(), this.owner.activity.bookId).load();
    this.owner.activity.book.bookType = 1;
    this.owner.activity.getDataAccess().updateBook(this.owner.activity.book);
    this.owner.handler.sendEmptyMessage(1);
  }
}
