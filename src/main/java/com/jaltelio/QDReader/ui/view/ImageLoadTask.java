package com.jaltelio.QDReader.ui.view;

final class ImageLoadTask implements Runnable {

	ImageLoadTask(DelayedUiRunnable delayeduirunnable, int i) {
		outer = delayeduirunnable;
		elementColor = i;
	}

	@Override
	public final void run() {
		// imageUrls.length() is read when this runs, not when the task is created.
		ChannelView.getImageView(ChannelBanner.getOwner(outer.owner))
				.setImageBitmap(ChannelBanner.getOwner(outer.owner).bannerText.span(25,
				ChannelBanner.getOwner(outer.owner).imageUrls.length(), elementColor));
	}

	private final int elementColor;
	final DelayedUiRunnable outer;
}
