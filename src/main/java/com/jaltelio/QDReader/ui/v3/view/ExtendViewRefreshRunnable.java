/*
 * Runnable that collapses the given ExtendView by clearing expanded and then requesting a new
 * layout pass.
 */
package com.jaltelio.QDReader.ui.v3.view;

final class ExtendViewRefreshRunnable
  implements Runnable
{
  final ExtendView extendView;

  ExtendViewRefreshRunnable(ExtendView extendView)
  {
    this.extendView = extendView;
  }

  @Override
  public final void run()
  {
    this.extendView.expanded = false;
    this.extendView.requestLayout();
  }
}
