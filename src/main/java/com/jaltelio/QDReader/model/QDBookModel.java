package com.jaltelio.QDReader.model;

/**
 * A book store book the user looked at (browse history).
 */
public class QDBookModel {
	public long		bookId;
	public String	bookName;
	public String	author;
	public String	categoryName;
	public long		browseTime;
}
