/*
 * Holds only the activity reference, and each run shows that activity's third guide popup.
 */
package com.jaltelio.QDReader.ui.GroupActivity;

/**
 * Lets showGuidePopupThree be posted and run later.
 */
final class ReloadTask
  implements Runnable
{
  final BooksViewActivity activity;

  ReloadTask(BooksViewActivity paramBooksViewActivity)
  {
    this.activity = paramBooksViewActivity;
  }

  @Override
  public final void run()
  {
    this.activity.showGuidePopupThree();
  }
}
