/*
 * Runnable that shows the activity's fourth guide popup when run, so that the call can be posted
 * for later.
 */
package com.jaltelio.QDReader.ui.GroupActivity;

final class RefreshTask
  implements Runnable
{
  final BooksViewActivity activity;

  RefreshTask(BooksViewActivity paramBooksViewActivity)
  {
    this.activity = paramBooksViewActivity;
  }

  @Override
  public final void run()
  {
    this.activity.showGuidePopupFour();
  }
}
