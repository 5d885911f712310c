/*
 * Runnable that calls execute() on the RefreshTask it captured for MoreClickListener, so the task
 * starts at whatever point this Runnable is run.
 */
package com.jaltelio.QDReader.ui.v3;

import com.jaltelio.QDReader.network.RefreshTask;

final class ReaderTaskRunnable
  implements Runnable
{
  final MoreClickListener owner;
  private final RefreshTask task;

  ReaderTaskRunnable(MoreClickListener paramMoreClickListener, RefreshTask paramRefreshTask)
  {
    this.owner = paramMoreClickListener;
    this.task = paramRefreshTask;
  }

  public final void run()
  {
    this.task.execute();
  }
}
