/*
 * Mutable book record with public fields and no behavior. Callers read and assign the fields
 * directly, without accessors.
 */
package com.jaltelio.QDReader.model;

/**
 *
 *书籍信息
 */
public final class NovelInfo {
	/**
	 * 书籍id
	 */
	public int		bookId;
	public int		authorId;
	/**
	 * 书籍名
	 */
	public String	bookName;
	/**
	 * 作者名
	 */
	public String	author;
	/**
	 * 图书简介
	 */
	public String	intro;
	/**
	 * 小说封面图片
	 */
	public String	cover;
	public int		status;
	public int		wordCount;
	public String	lastChapter;
	public int		groupId;
	public String	title;
}
