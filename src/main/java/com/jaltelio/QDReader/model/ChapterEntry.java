package com.jaltelio.QDReader.model;

/**
 * A volume of a book's chapter list: its code and name.
 */
public class ChapterEntry {
	public String	volumeCode;
	public String	chapterName;
}
