/*
 * Deferred action that asks the handler's owner view to add its book to the shelf again.
 */
package com.jaltelio.QDReader.ui.view;

import com.jaltelio.QDReader.ui.ActionCallback;

final class RefreshCallback
  implements ActionCallback
{
  final BookshelfLoadHandler handler;
  /**
   * Passed back to addToBookshelf, keeping whether the book opens after it is added.
   */
  private final boolean refresh;

  RefreshCallback(BookshelfLoadHandler paramBookshelfLoadHandler, boolean paramBoolean)
  {
    this.handler = paramBookshelfLoadHandler;
    this.refresh = paramBoolean;
  }

  @Override
  public final void execute()
  {
    BookshelfLoadHandler.getOwner(this.handler).addToBookshelf(this.refresh);
  }
}
