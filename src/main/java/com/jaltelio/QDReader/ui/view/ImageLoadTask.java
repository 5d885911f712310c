package com.jaltelio.QDReader.ui.view;

final class ImageLoadTask implements Runnable {

	ImageLoadTask(DelayedUiRunnable delayeduirunnable, int i) {
		outer = delayeduirunnable;
		elementColor = i;
	}

	@Override
	public final void run() {
		// channelJson.length() is read when this runs, not when the task is created.
		ChannelView.getPointView(SpinnerItemListener.getOwner(outer.outer))
				.setImageBitmap(SpinnerItemListener.getOwner(outer.outer).activity.createDotIndicator(25,
				SpinnerItemListener.getOwner(outer.outer).channelJson.length(), elementColor));
	}

	private final int elementColor;
	final DelayedUiRunnable outer;
}
