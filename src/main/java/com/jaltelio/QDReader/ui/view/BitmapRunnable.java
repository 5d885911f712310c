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
    // The indicator gets 15, the gallery length and the position. currentPage is updated only after the
    // new image is set.
    BookStoreRecommendView.getPointImage(SpinnerSelectListener.getOwner(this.holder.host)).setImageBitmap(SpinnerSelectListener.getOwner(this.holder.host).bookStoreActivity.createDotIndicator(15, SpinnerSelectListener.getOwner(this.holder.host).galleryData.length(), this.position));
    SpinnerSelectListener.getOwner(this.holder.host).currentPage = this.position;
  }
}
