/*
 * Keeps the view's isScrolling flag current from list scroll-state changes. The flag is cleared
 * when the list is idle, at the top, or short enough to fit on screen.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.widget.AbsListView;

final class ScanScrollListener
  implements AbsListView.OnScrollListener
{
  final ScanRecordView scanRecordView;

  ScanScrollListener(ScanRecordView paramScanRecordView)
  {
    this.scanRecordView = paramScanRecordView;
  }

  public final void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3)
  {
    if (ScanRecordView.getScrollCallback(this.scanRecordView) != null)
      ScanRecordView.getScrollCallback(this.scanRecordView);
  }

  public final void onScrollStateChanged(AbsListView paramAbsListView, int paramInt)
  {
    // Only the idle state (0) clears the flag; touch scrolling (1), fling and any other state set
    // it.
    if ((paramInt != 1) && (paramInt == 0))
      this.scanRecordView.isScrolling = false;
    else
      this.scanRecordView.isScrolling = true;
    // Example: a first visible position of 5, with 6 children and 10 items, gives 11 > 10, so the
    // flag is cleared.
    int i = paramAbsListView.getFirstVisiblePosition();
    int j = paramAbsListView.getChildCount();
    // at the top or with the whole list visible there is no scrolling
    if ((i == 0) || (j + i > paramAbsListView.getAdapter().getCount()))
      this.scanRecordView.isScrolling = false;
  }
}
