/*
 * Responds to spinner selections on a BookStoreRecommendView by starting a DelayedUiRefresher, on
 * a new thread, with the selected position.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.AdapterView;

final class SpinnerSelectListener
  implements AdapterView.OnItemSelectedListener
{
  final BookStoreRecommendView owner;
  /**
   * Set only after the check below, so exactly one call is ignored.
   */
  private boolean initialized;

  static BookStoreRecommendView getOwner(SpinnerSelectListener listener)
  {
    return listener.owner;
  }

  SpinnerSelectListener(BookStoreRecommendView paramBookStoreRecommendView)
  {
    this.owner = paramBookStoreRecommendView;
    this.initialized = false;
  }

  // the first call comes from the initial selection and is skipped
  @Override
  public final void onItemSelected(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    if (this.initialized)
    {
      DelayedUiRefresher localDelayedUiRefresher = new DelayedUiRefresher(this, paramInt);
      // Each later selection starts its own thread, so several refreshers can run at the same time
      // when selections change quickly.
      new Thread(localDelayedUiRefresher).start();
    }
    this.initialized = true;
  }

  @Override
  public final void onNothingSelected(AdapterView<?> paramAdapterView)
  {
  }
}
