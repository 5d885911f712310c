package com.jaltelio.QDReader.util;

/**
 * Two values handed on together: a chapter request's response and chapters, or a book's stored
 * chapter-list time and chapter ids.
 */
public final class ChapterDownloadResult {
	public final Object response;
	public final Object chapters;

	public ChapterDownloadResult(Object response, Object chapters) {
		this.response = response;
		this.chapters = chapters;
	}
}
