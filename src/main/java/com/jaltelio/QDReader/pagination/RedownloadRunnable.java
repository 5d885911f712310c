package com.jaltelio.QDReader.pagination;

import com.jaltelio.QDReader.model.ChapterItem;

/**
 * Posted when a chapter's file is missing, cannot be decoded or its rental cannot be read: asks
 * whether to download the chapter again.
 */
final class RedownloadRunnable implements Runnable {
	private final BookmarkAware renderer;
	private final ChapterItem chapter;
	private final String message;

	RedownloadRunnable(BookmarkAware renderer, ChapterItem chapter, String message) {
		this.renderer = renderer;
		this.chapter = chapter;
		this.message = message;
	}

	@Override
	public final void run() {
		BookmarkAware.showRedownloadDialog(renderer, message, chapter);
	}
}
