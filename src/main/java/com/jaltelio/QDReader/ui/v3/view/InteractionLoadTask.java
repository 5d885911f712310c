/*
 * Loads the book's module config through AdHelper on a worker thread, stores it on the view, then
 * sends message 1 to its UI handler.
 */
package com.jaltelio.QDReader.ui.v3.view;

import com.jaltelio.QDReader.common.AdHelper;

final class InteractionLoadTask
  implements Runnable
{
  final InteractionView view;

  InteractionLoadTask(InteractionView view)
  {
    this.view = view;
  }

  @Override
  public final void run()
  {
    this.view.moduleConfig = new AdHelper(this.view.activity).loadModuleConfig(this.view.bookId);
    this.view.uiHandler.sendEmptyMessage(1);
  }
}
