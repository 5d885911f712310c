package com.jaltelio.QDReader.model;

/**
 * A chapter found in a txt book: its title and where it starts in the file.
 */
public class ChapterInfo {
	public String	title;
	public int		startOffset;
}
