package com.jaltelio.QDReader.ui;

import com.jaltelio.QDReader.ui.ActionCallback;

/**
 * Run after a new login when the chapter-list download failed: loads the book's chapter list again.
 */
final class ChapterRetryTask implements ActionCallback {
	final ChapterListDownloadTask task;
	private final int index;

	ChapterRetryTask(final ChapterListDownloadTask task, final int index) {
		this.task = task;
		this.index = index;
	}

	@Override
	public final void execute() {
		task.bookShelfManager.loadChapterList(index);
	}
}
