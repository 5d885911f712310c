package com.jaltelio.QDReader.ui.v3.view;

final class BitmapSetter
    implements Runnable
{
    final BitmapOwner outer;
    private final int position;

    BitmapSetter(BitmapOwner owner, int position)
    {
        this.outer = owner;
        this.position = position;
    }

    @Override
    public final void run()
    {
        // Sets the image view to a blurred bitmap for this position, passing the current image
        // count.
        FindView.findImageView(FindViewHost.getFindView(this.outer.outer))
                .setImageBitmap(FindViewHost.getFindView(this.outer.outer).context.blur(25,
                        FindViewHost.getFindView(this.outer.outer).imageData.length(), this.position));
    }
}
