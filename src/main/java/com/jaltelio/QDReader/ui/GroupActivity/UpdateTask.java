/*
 * Runnable that shows the activity's first guide popup when run, so that the call can be posted
 * for later.
 */
package com.jaltelio.QDReader.ui.GroupActivity;

final class UpdateTask
  implements Runnable
{
  final BooksViewActivity activity;

  UpdateTask(BooksViewActivity paramBooksViewActivity)
  {
    this.activity = paramBooksViewActivity;
  }

  @Override
  public final void run()
  {
    this.activity.showGuidePopupOne();
  }
}
