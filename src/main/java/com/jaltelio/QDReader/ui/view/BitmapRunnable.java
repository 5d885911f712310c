package com.jaltelio.QDReader.ui.view;

 final class BitmapRunnable
  implements Runnable
{
  final DelayedUiRefresher holder;
  private final int position;

  BitmapRunnable(DelayedUiRefresher refresher, int index)
  {
    this.holder = refresher;
    this.position = index;
  }

  // Draws the indicator strip with the given position highlighted and remembers it
  public final void run()
  {
    // crop receives 15, the text length and the position. currentIndex is updated only after the
    // new image is set.
    PointIndicatorView.getPointImage(SpinnerSelectListener.getSource(this.holder.host)).setImageBitmap(SpinnerSelectListener.getSource(this.holder.host).bitmaps.crop(15, SpinnerSelectListener.getSource(this.holder.host).text.length(), this.position));
    SpinnerSelectListener.getSource(this.holder.host).currentIndex = this.position;
  }
}
