package com.jaltelio.QDReader.model;

/**
 * A bookmark row; bookmarkGroupId is its book, so all marks of a book share it.
 */
public class BookChapter {
	public int		bookmarkId;
	public int		bookmarkGroupId;
	public int		bookId;
	public int		chapterId;
	public int		chapterIndex;
	/** page index in the text reader, scroll offset in the HTML reader */
	public int		scrollTop;
	public float	progress;
	public String	title;
	public long		timestamp;
}
