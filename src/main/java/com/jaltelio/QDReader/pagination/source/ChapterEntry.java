package com.jaltelio.QDReader.pagination.source;

/**
 * One table-of-contents entry of an EPUB: its title, its href (relative to the package file) and
 * the index of that href in the reading order, or "" when it is not in the reading order.
 */
public final class ChapterEntry {
	public String spineIndex = "";
	public String href;
	public String title;
}
