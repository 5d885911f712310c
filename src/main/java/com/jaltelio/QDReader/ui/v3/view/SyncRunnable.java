package com.jaltelio.QDReader.ui.v3.view;

import com.jaltelio.QDReader.components.book.DirectoryCacheLoader;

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
    // The directory cache is loaded and the book marked synced before the list refresh, so the
    // handler's what 1 sees the updated list.
    new DirectoryCacheLoader(this.owner.activity.bookInfo.bookName, this.owner.activity.bookId, this.owner.activity.getChapterList(), this.owner.chapterCount).load();
    this.owner.activity.bookInfo.syncState = 1;
    this.owner.activity.getChapterList().refresh(this.owner.activity.bookInfo);
    this.owner.handler.sendEmptyMessage(1);
  }
}
