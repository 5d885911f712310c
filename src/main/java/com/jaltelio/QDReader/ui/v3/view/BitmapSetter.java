/*
 * Runnable that, when run, replaces the banner's point view image with a dot-indicator bitmap
 * built from the current banner item count and the index stored at construction.
 */
package com.jaltelio.QDReader.ui.v3.view;

final class BitmapSetter
    implements Runnable
{
    final SelectionRunnable outer;
    /**
     * Fixed per instance, so each new selection needs a new BitmapSetter.
     */
    private final int position;

    BitmapSetter(SelectionRunnable owner, int position)
    {
        this.outer = owner;
        this.position = position;
    }

    @Override
    public final void run()
    {
        // Sets the dot indicator to this position among the current banner count.
        FindView.getPointView(BannerSelectedListener.getOuter(this.outer.outer))
                .setImageBitmap(BannerSelectedListener.getOuter(this.outer.outer).activity.createDotIndicator(25,
                        BannerSelectedListener.getOuter(this.outer.outer).bannerItems.length(), this.position));
    }
}
