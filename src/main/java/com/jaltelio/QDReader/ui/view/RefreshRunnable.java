/*
 * Defers a call to collapse() on the stored TopListView until run.
 */
package com.jaltelio.QDReader.ui.view;

 final class RefreshRunnable
  implements Runnable
{
  final TopListView target;

  RefreshRunnable(TopListView listView)
  {
    this.target = listView;
  }

  public final void run()
  {
    this.target.collapse();
  }
}
