/*
 * Holds one row of the book table as public fields, plus some reading and store details, and
 * builds the ContentValues used to store that row. toContentValues maps fields to columns by hand,
 * and several columns are named differently from their fields, so a new stored field needs its own
 * put line there.
 */
package com.jaltelio.QDReader.model;

import android.content.ContentValues;

/**
 * One row of the book table. bookId is the local row id (column BookId, extra "BookId"), qdBookId
 * the server id (column QDBookId, extra "QDBookId").
 */
public class BookItem {
	public int			bookId;
	public int			qdBookId;
	/**
	 * Stored in column QDUserId.
	 */
	public long			userId;
	public String		bookName;
	public String		author;
	/** "qd", "txt", "umd", "epub" or "chm" */
	public String		fileType;
	/** 0 while a txt book's chapters are not split yet */
	public int			bookType;
	public String		filePath;
	public long			fileSize;
	public String		coverPath;
	public String		coverUrl;
	public int			categoryId;
	/** -1 not downloaded, 0 downloaded */
	public int			downloadState;
	/**
	 * Stored in column State; downloadState is the field stored in column Status.
	 */
	public int			state;
	public String		bookStatus;
	public int			chapterCount;
	public int			vipChapterCount;
	public int			totalChapters;
	public int			downloadedCount;
	/**
	 * readChapterCount and unreadCount are not written by toContentValues.
	 */
	public int			readChapterCount;
	public int			unreadCount;
	public int			lastChapterId;
	public String		lastChapterName;
	/**
	 * Stored in column LocalLastVipChapterName, while lastUpdateTime goes to LocalLastChapterTime
	 * and vipUpdateTime to LocalLastVipChapterTime.
	 */
	public String		remoteLastChapter;
	public long			lastUpdateTime;
	public long			vipUpdateTime;
	public long			lastReadTime;
	/**
	 * Stored in column LastRentExpiredTime.
	 */
	public long			leaseExpiredTime;
	/**
	 * The reading position: chapterIndex, pageIndex and lineIndex are stored in columns Position,
	 * Position2 and Position3.
	 */
	public int			chapterIndex;
	public int			pageIndex;
	public int			lineIndex;
	public String		lastReadChapter;
	public float		readProgress;
	public String		description;
	public String		extra;
	public int			sortOrder;
	public int			updateNotify;
	/**
	 * style and every field after it are not written by toContentValues.
	 */
	public String		style;
	public int			price;
	public int			discountType;
	public int			promotionType;
	public int			isOnline;
	public int			isOwned;
	public String		progressText;
	public String		lastReadText;

	/**
	 * Every stored column but the row id BookId.
	 */
	public ContentValues toContentValues() {
		// A new ContentValues is built on each call, so the result holds only the keys put below
		// and nothing from an earlier call.
		ContentValues values = new ContentValues();
		values.put("QDBookId", qdBookId);
		values.put("QDUserId", userId);
		values.put("BookName", bookName);
		values.put("Author", author);
		values.put("Type", fileType);
		values.put("BookType", bookType);
		values.put("FilePath", filePath);
		values.put("FileSize", fileSize);
		values.put("CoverPath", coverPath);
		values.put("CoverUrl", coverUrl);
		values.put("CategoryId", categoryId);
		values.put("Status", downloadState);
		values.put("State", state);
		values.put("BookStatus", bookStatus);
		values.put("ChapterCount", chapterCount);
		values.put("VipChapterCount", vipChapterCount);
		values.put("TotalChapters", totalChapters);
		values.put("DownloadedCount", downloadedCount);
		values.put("LocalLastChapterId", lastChapterId);
		values.put("LocalLastChapterName", lastChapterName);
		values.put("LocalLastChapterTime", lastUpdateTime);
		values.put("LocalLastVipChapterName", remoteLastChapter);
		values.put("LocalLastVipChapterTime", vipUpdateTime);
		values.put("LastReadTime", lastReadTime);
		values.put("LastRentExpiredTime", leaseExpiredTime);
		values.put("Position", chapterIndex);
		values.put("Position2", pageIndex);
		values.put("Position3", lineIndex);
		values.put("LastReadChapter", lastReadChapter);
		values.put("ReadProgress", readProgress);
		values.put("Description", description);
		values.put("Extra", extra);
		values.put("SortOrder", sortOrder);
		values.put("UpdateNotify", updateNotify);
		return values;
	}
}
