package com.jaltelio.QDReader.ui;

import com.jaltelio.QDReader.ui.ActionCallback;

/**
 * When run, selects the stored index on the dialog's controller.
 */
final class ChapterRetryTask implements ActionCallback {
	final ChapterRetryDialog retryDialog;
	private final int index;

	ChapterRetryTask(final ChapterRetryDialog retryDialog, final int index) {
		this.retryDialog = retryDialog;
		this.index = index;
	}

	@Override
	public final void execute() {
		ChapterRetryDialog.getController(this.retryDialog).select(index);
	}
}
