package com.jaltelio.QDReader.ui;

/**
 * Runs once the notice's panel has finished hiding: the pending callback, which it clears.
 */
final class HideViewRunnable implements Runnable {
	private final AnimationEndListener listener;

	HideViewRunnable(AnimationEndListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		NoticeDialog dialog = AnimationEndListener.dialogOf(listener);
		Runnable callback = dialog.pendingCallback;
		dialog.pendingCallback = null;
		if (callback != null)
			callback.run();
	}
}
