/*
 * Login callback that restarts the refresh thread of the InteractionView behind a
 * LoadResultHandler; it is queued after a what-2 Result of -1.
 */
package com.jaltelio.QDReader.ui.v3.view;

import com.jaltelio.QDReader.ui.ActionCallback;

final class ChapterDismissListener
  implements ActionCallback
{
  final LoadResultHandler handler;

  ChapterDismissListener(LoadResultHandler handler)
  {
    this.handler = handler;
  }

  @Override
  public final void execute()
  {
    LoadResultHandler.getOwner(this.handler).startRefreshThread();
  }
}
