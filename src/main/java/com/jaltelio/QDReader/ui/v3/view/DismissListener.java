/*
 * Does the same restart as ChapterDismissListener; LoadResultHandler queues it after a what-1
 * Result of -1.
 */
package com.jaltelio.QDReader.ui.v3.view;

import com.jaltelio.QDReader.ui.ActionCallback;

final class DismissListener
  implements ActionCallback
{
  final LoadResultHandler handler;

  DismissListener(LoadResultHandler handler)
  {
    this.handler = handler;
  }

  @Override
  public final void execute()
  {
    LoadResultHandler.getOwner(this.handler).startRefreshThread();
  }
}
