/*
 * Keeps the app's main SQLite database: onCreate builds ten tables, and the methods below read and
 * write them straight through getReadableDatabase or getWritableDatabase, turning cursor rows into
 * model objects and model fields into ContentValues. Global and per-user settings share one table
 * keyed by key and user id, so per-user records such as bought chapter ids and cloud shelf names
 * go through the same putString and getSetting as global ones. Book rows are split by Type: a row
 * whose Type is 'qd' belongs to one QDUserId, and every other row is a local file that any user
 * sees. insertBooks and saveChapterInfos wrap their loops in one transaction; the other methods
 * issue their statements one by one.
 */
package com.jaltelio.QDReader.DataAccess;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jaltelio.QDReader.model.BookChapter;
import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.model.ShelfCategoryItem;
import com.jaltelio.QDReader.model.ChapterInfo;
import com.jaltelio.QDReader.model.ChapterRange;
import com.jaltelio.QDReader.model.QDBookModel;
import com.jaltelio.QDReader.model.SettingItem;
import com.jaltelio.QDReader.model.ThirdPartyBindInfo;
import com.jaltelio.QDReader.model.UserInfo;
import com.jaltelio.QDReader.ui.BaseApplication;
import com.jaltelio.QDReader.util.ChapterDownloadResult;
import com.jaltelio.QDReader.util.SearchTextUtil;

import java.util.ArrayList;

/**
 * The app's local database: books, shelf categories, bookmarks, txt chapter marks, key/value
 * settings (global, or per user where a user id is given), the users signed in, search and browse
 * history, bound accounts. One instance per app, from BaseApplication.getDataAccess().
 */
public class BookCacheHelper extends SQLiteOpenHelper {
	/**
	 * The UserId that global settings are stored under. The one-argument getSetting, the
	 * two-argument putString, clearSettings and getSettingItems use it, while per-user records
	 * pass String.valueOf(userId) instead.
	 */
	static final String	GLOBAL	= "";

	/**
	 * Kept for applyOperations, which needs the application's ContentResolver.
	 */
	public BaseApplication	application;

	public BookCacheHelper(Context context) {
		// SQLiteOpenHelper compares this version with the one stored in the file to decide whether
		// onUpgrade runs. A table added only in onCreate therefore exists only in files created
		// after the change.
		super(context, "qdreader.db", null, 1);
		application = (BaseApplication) context.getApplicationContext();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Position, Position2 and Position3 hold the chapter, page and line index as saveProgress
		// writes them. Position3 starts at 1, while the other two start at 0.
		db.execSQL("create table book (BookId integer primary key autoincrement, QDBookId integer default 0,"
				+ " QDUserId integer default 0, BookName text, BookNamePinyin text, Author text, AuthorPinyin text,"
				+ " Type text, BookType integer default 0, FilePath text, FileSize integer default 0, CoverPath text,"
				+ " CoverUrl text, CategoryId integer default 0, Status integer default 0, State integer default 0,"
				+ " BookStatus text, ChapterCount integer default 0, VipChapterCount integer default 0,"
				+ " TotalChapters integer default 0, DownloadedCount integer default 0, UnreadCount integer default 0,"
				+ " LocalLastChapterId integer default 0, LocalLastChapterName text, LocalLastChapterTime integer default 0,"
				+ " LocalLastVipChapterId integer default 0, LocalLastVipChapterName text,"
				+ " LocalLastVipChapterTime integer default 0, LastReadTime integer default 0, LastRentExpiredTime integer,"
				+ " Position integer default 0, Position2 integer default 0, Position3 integer default 1,"
				+ " LastReadChapter text, ReadProgress real default 0, Description text, Extra text,"
				+ " SortOrder integer default 0, UpdateNotify integer default 0, EnableBookUnitLease integer default 0,"
				+ " EnableBookUnitBuy integer default 0, IsOwned integer default 0)");
		// The composite key keeps one row per key and user, which is what lets putString overwrite
		// with CONFLICT_REPLACE.
		db.execSQL("create table setting (Key text not null, UserId text not null default '', Value text,"
				+ " UpdateTime integer default 0, primary key (Key, UserId))");
		db.execSQL("create table category (Id integer primary key autoincrement, Name text, CreateTime integer,"
				+ " Expand integer default 0, ShowOrder integer default 0)");
		db.execSQL("create table bookmark (Id integer primary key autoincrement, BookId integer, ChapterIndex integer,"
				+ " Position integer, Progress real, Title text, CreateTime integer)");
		db.execSQL("create table chapterinfo (BookId integer, Title text, StartOffset integer)");
		db.execSQL("create table searchhistory (Keyword text primary key, SearchTime integer)");
		db.execSQL("create table browsehistory (BookId integer primary key, BookName text, Author text,"
				+ " CategoryName text, SubCategoryName text, IsVip integer, BrowseTime integer)");
		db.execSQL("create table user (UserId integer primary key, UserName text)");
		db.execSQL("create table bindinfo (UserId integer primary key, SinaToken text, SinaExpireTime integer,"
				+ " QQToken text, QQExpireTime integer)");
		// One record per book, chapter and user. saveChapterRange relies on this key to replace an
		// earlier record.
		db.execSQL("create table chapterrange (QDBookId integer, ChapterId integer, UserId integer, Flag integer,"
				+ " Type integer, RangeIndex integer, Size integer, State integer, Timestamp integer,"
				+ " PreviewCount integer, primary key (QDBookId, ChapterId, UserId))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Closes the app's database when the app exits.
	 */
	public static void close(BaseApplication app) {
		// Closes whichever instance the app holds. SQLiteOpenHelper opens the file again on the
		// next getReadableDatabase or getWritableDatabase call.
		app.getDataAccess().close();
	}

	// ---- settings

	public SettingItem getSetting(String key) {
		return getSetting(key, GLOBAL);
	}

	public void putString(String key, String value) {
		putString(key, value, GLOBAL);
	}

	/**
	 * Returns null when no row matches. The projection order Key, Value is what toSetting reads by
	 * position.
	 */
	SettingItem getSetting(String key, String userId) {
		Cursor c = getReadableDatabase().query("setting", new String[] { "Key", "Value" }, "Key = ? and UserId = ?",
				new String[] { key, userId }, null, null, null);
		try {
			return c.moveToFirst() ? toSetting(c) : null;
		} finally {
			c.close();
		}
	}

	/**
	 * CONFLICT_REPLACE rewrites the whole row, so UpdateTime is refreshed on every write, and
	 * getChapterInfo reports that time as the save time.
	 */
	void putString(String key, String value, String userId) {
		ContentValues values = new ContentValues();
		values.put("Key", key);
		values.put("UserId", userId);
		values.put("Value", value);
		values.put("UpdateTime", System.currentTimeMillis());
		getWritableDatabase().insertWithOnConflict("setting", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/**
	 * Drops every global setting, so the next start reads the defaults.
	 */
	public void clearSettings() {
		// Only rows stored under GLOBAL go; per-user records such as bought chapter ids and shelf
		// names stay.
		getWritableDatabase().delete("setting", "UserId = ?", new String[] { GLOBAL });
	}

	public ArrayList<SettingItem> getSettingItems() {
		ArrayList<SettingItem> list = new ArrayList<SettingItem>();
		Cursor c = getReadableDatabase().query("setting", new String[] { "Key", "Value" }, "UserId = ?",
				new String[] { GLOBAL }, null, null, null);
		while (c.moveToNext()) {
			list.add(toSetting(c));
		}
		c.close();
		return list;
	}

	/**
	 * Reads by column position, so every query feeding it must project Key first and Value second.
	 */
	private static SettingItem toSetting(Cursor c) {
		SettingItem item = new SettingItem();
		item.key = c.getString(0);
		item.value = c.getString(1);
		return item;
	}

	/**
	 * The ids of the chapters the user bought in a book, as "3,5,9".
	 */
	public void saveChapterIds(int qdBookId, String chapterIds, long userId) {
		// The record is keyed by book. For example, book 1001 for user 42 is stored under Key
		// "BookChapterIds1001" with UserId "42", and saving again replaces the earlier list.
		putString("BookChapterIds" + qdBookId, chapterIds, String.valueOf(userId));
	}

	/**
	 * The book's bought chapter ids; with none saved, an item whose value is null.
	 */
	public SettingItem getBookSettings(int qdBookId, long userId) {
		SettingItem item = getSetting("BookChapterIds" + qdBookId, String.valueOf(userId));
		return item != null ? item : new SettingItem();
	}

	/**
	 * The bought chapter ids of a book and when they were saved.
	 */
	public ChapterDownloadResult getChapterInfo(int qdBookId, long userId) {
		// Reads the same row that getBookSettings reads, adding UpdateTime. Unlike getBookSettings
		// it returns null when nothing has been saved.
		Cursor c = getReadableDatabase().query("setting", new String[] { "UpdateTime", "Value" },
				"Key = ? and UserId = ?", new String[] { "BookChapterIds" + qdBookId, String.valueOf(userId) }, null,
				null, null);
		try {
			return c.moveToFirst() ? new ChapterDownloadResult(Long.valueOf(c.getLong(0)), c.getString(1)) : null;
		} finally {
			c.close();
		}
	}

	/**
	 * The user's range record of a chapter, or null when none is stored.
	 */
	public ChapterRange getChapterRange(int qdBookId, int chapterId, long userId) {
		// The columns are read by position, in the order of this projection.
		Cursor c = getReadableDatabase().query("chapterrange",
				new String[] { "Flag", "Type", "RangeIndex", "Size", "State", "Timestamp", "PreviewCount" },
				"QDBookId = ? and ChapterId = ? and UserId = ?",
				new String[] { String.valueOf(qdBookId), String.valueOf(chapterId), String.valueOf(userId) }, null,
				null, null);
		try {
			if (!c.moveToFirst()) {
				return null;
			}
			ChapterRange range = new ChapterRange();
			range.flag = c.getInt(0);
			range.type = c.getInt(1);
			range.index = c.getInt(2);
			range.size = c.getLong(3);
			range.state = c.getInt(4);
			range.timestamp = c.getLong(5);
			range.previewCount = c.getInt(6);
			return range;
		} finally {
			c.close();
		}
	}

	/**
	 * Records the user's chapter as stored whole: a range with no preview pages.
	 */
	public void saveChapterRange(int qdBookId, int chapterId, long userId) {
		// Only the key columns and PreviewCount are given. REPLACE deletes an existing row before
		// inserting, so Flag, Type, RangeIndex, Size, State and Timestamp of an earlier record end
		// up NULL, which getChapterRange reads back as 0.
		ContentValues values = new ContentValues();
		values.put("QDBookId", qdBookId);
		values.put("ChapterId", chapterId);
		values.put("UserId", userId);
		values.put("PreviewCount", 0);
		getWritableDatabase().insertWithOnConflict("chapterrange", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/**
	 * The user's cloud shelf names, as "A,B".
	 */
	public void saveBookCaseNames(long userId, String names) {
		putString("BookCaseNames", names, String.valueOf(userId));
	}

	/**
	 * Null when the user has no names saved. The comma-joined string is returned as stored,
	 * without splitting.
	 */
	public String getCategoryNames(long userId) {
		SettingItem item = getSetting("BookCaseNames", String.valueOf(userId));
		return item == null ? null : item.value;
	}

	// ---- books

	/**
	 * By local id.
	 */
	public BookItem getBookItem(int bookId) {
		// BookId is the primary key, so the list holds at most one row.
		ArrayList<BookItem> list = selectBooks("BookId = ?", new String[] { String.valueOf(bookId) });
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * By server id, among the user's books.
	 */
	public BookItem getBookItem(int qdBookId, long userId) {
		// Nothing in the schema makes QDBookId and QDUserId unique together, so this takes the
		// first matching row SQLite returns.
		ArrayList<BookItem> list = selectBooks("QDBookId = ? and QDUserId = ?",
				new String[] { String.valueOf(qdBookId), String.valueOf(userId) });
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * The user's qd books, or with qd false the local books.
	 */
	public ArrayList<BookItem> loadBooks(boolean qd, String orderBy, long userId) {
		// With qd true, userId 42 and a null orderBy, the clause becomes "Type = 'qd' and QDUserId
		// = ? order by LastReadTime desc", with 42 bound. With qd false, userId is not used.
		String where = qd ? "Type = 'qd' and QDUserId = ?" : "Type <> 'qd'";
		return selectBooks(where + " order by " + (orderBy == null ? "LastReadTime desc" : orderBy),
				qd ? new String[] { String.valueOf(userId) } : null);
	}

	/**
	 * Books matching the given where clause (which may end in order by / limit); a userId of 0 or
	 * more keeps only that user's books.
	 */
	public ArrayList<BookItem> queryBookList(String sql, long userId) {
		// A negative userId, for example -1, skips the user filter, and sql is used as the whole
		// clause.
		if (userId < 0) {
			return selectBooks(sql, null);
		}
		// The user condition is put in front, so sql must start with a condition. For example,
		// "Type = 'qd' order by SortOrder" becomes "QDUserId = ? and Type = 'qd' order by
		// SortOrder".
		return selectBooks("QDUserId = ? and " + sql, new String[] { String.valueOf(userId) });
	}

	/**
	 * The book stored for a file.
	 */
	public BookItem queryBookStatus(String filePath) {
		// Matches the stored path exactly; if several rows share the path, the first one returned
		// is used.
		ArrayList<BookItem> list = selectBooks("FilePath = ?", new String[] { filePath });
		return list.isEmpty() ? null : list.get(0);
	}

	public boolean hasBookFile(String filePath) {
		return queryBookStatus(filePath) != null;
	}

	private ArrayList<BookItem> selectBooks(String where, String[] args) {
		ArrayList<BookItem> list = new ArrayList<BookItem>();
		// The where text follows "select * from book where" directly, so it must hold at least one
		// condition. It may end in order by or limit, and args bind its ? marks in order.
		Cursor c = getReadableDatabase().rawQuery("select * from book where " + where, args);
		while (c.moveToNext()) {
			list.add(toBook(c));
		}
		c.close();
		return list;
	}

	/**
	 * Looks up columns by name because the query is "select *". Some columns go to fields with
	 * other names: Status becomes downloadState, LocalLastVipChapterName becomes
	 * remoteLastChapter, and Position, Position2 and Position3 become the chapter, page and line
	 * indexes.
	 */
	private static BookItem toBook(Cursor c) {
		BookItem b = new BookItem();
		b.bookId = c.getInt(c.getColumnIndex("BookId"));
		b.qdBookId = c.getInt(c.getColumnIndex("QDBookId"));
		b.userId = c.getLong(c.getColumnIndex("QDUserId"));
		b.bookName = c.getString(c.getColumnIndex("BookName"));
		b.author = c.getString(c.getColumnIndex("Author"));
		b.fileType = c.getString(c.getColumnIndex("Type"));
		b.bookType = c.getInt(c.getColumnIndex("BookType"));
		b.filePath = c.getString(c.getColumnIndex("FilePath"));
		b.fileSize = c.getLong(c.getColumnIndex("FileSize"));
		b.coverPath = c.getString(c.getColumnIndex("CoverPath"));
		b.coverUrl = c.getString(c.getColumnIndex("CoverUrl"));
		b.categoryId = c.getInt(c.getColumnIndex("CategoryId"));
		b.downloadState = c.getInt(c.getColumnIndex("Status"));
		b.state = c.getInt(c.getColumnIndex("State"));
		b.bookStatus = c.getString(c.getColumnIndex("BookStatus"));
		b.chapterCount = c.getInt(c.getColumnIndex("ChapterCount"));
		b.vipChapterCount = c.getInt(c.getColumnIndex("VipChapterCount"));
		b.totalChapters = c.getInt(c.getColumnIndex("TotalChapters"));
		b.downloadedCount = c.getInt(c.getColumnIndex("DownloadedCount"));
		b.unreadCount = c.getInt(c.getColumnIndex("UnreadCount"));
		b.lastChapterId = c.getInt(c.getColumnIndex("LocalLastChapterId"));
		b.lastChapterName = c.getString(c.getColumnIndex("LocalLastChapterName"));
		b.lastUpdateTime = c.getLong(c.getColumnIndex("LocalLastChapterTime"));
		b.remoteLastChapter = c.getString(c.getColumnIndex("LocalLastVipChapterName"));
		b.vipUpdateTime = c.getLong(c.getColumnIndex("LocalLastVipChapterTime"));
		b.lastReadTime = c.getLong(c.getColumnIndex("LastReadTime"));
		b.leaseExpiredTime = c.getLong(c.getColumnIndex("LastRentExpiredTime"));
		b.chapterIndex = c.getInt(c.getColumnIndex("Position"));
		b.pageIndex = c.getInt(c.getColumnIndex("Position2"));
		b.lineIndex = c.getInt(c.getColumnIndex("Position3"));
		b.lastReadChapter = c.getString(c.getColumnIndex("LastReadChapter"));
		b.readProgress = c.getFloat(c.getColumnIndex("ReadProgress"));
		b.description = c.getString(c.getColumnIndex("Description"));
		b.extra = c.getString(c.getColumnIndex("Extra"));
		b.sortOrder = c.getInt(c.getColumnIndex("SortOrder"));
		b.updateNotify = c.getInt(c.getColumnIndex("UpdateNotify"));
		b.isOwned = c.getInt(c.getColumnIndex("IsOwned"));
		return b;
	}

	/**
	 * Stores a new book and gives it its local id.
	 */
	public long insertBook(BookItem book) {
		// The new row id is written back into the item, so a later updateBook, which matches on
		// BookId, finds this row.
		long id = getWritableDatabase().insert("book", null, book.toContentValues());
		book.bookId = (int) id;
		return id;
	}

	/**
	 * Stores a page of the user's cloud shelf: a book already there keeps its download state and
	 * reading position, a new one is added.
	 */
	public void insertBooks(ArrayList<ContentValues> books, long userId) {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			for (ContentValues values : books) {
				String[] args = new String[] { values.getAsString("QDBookId"), String.valueOf(userId) };
				// The update uses a copy without Status and Position3, so a book already on the
				// shelf keeps those two columns. The full values, with both, are used only when
				// the book is inserted.
				ContentValues update = new ContentValues(values);
				update.remove("Status");
				update.remove("Position3");
				// Update first and insert only when no row matched, so the book is matched on
				// QDBookId and userId and is never duplicated. A whole page either lands or, if
				// any statement throws, is rolled back.
				if (db.update("book", update, "QDBookId = ? and QDUserId = ?", args) == 0) {
					db.insert("book", null, values);
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public void updateBook(BookItem book) {
		// Writes every column that toContentValues returns, matched by local BookId. An item whose
		// bookId has no row changes nothing.
		getWritableDatabase().update("book", book.toContentValues(), "BookId = ?",
				new String[] { String.valueOf(book.bookId) });
	}

	public void updateBooks(ArrayList<BookItem> books) {
		// Each book is a separate update with no shared transaction, so a failure partway leaves
		// the earlier books updated.
		for (BookItem book : books) {
			updateBook(book);
		}
	}

	public void deleteBookRecord(int bookId) {
		// Removes only the book row; deleteTextBook removes the bookmarks and chapter marks.
		getWritableDatabase().delete("book", "BookId = ?", new String[] { String.valueOf(bookId) });
	}

	/**
	 * Removes what a txt book keeps besides its row: its chapter marks and bookmarks.
	 */
	public void deleteTextBook(int bookId) {
		String[] args = new String[] { String.valueOf(bookId) };
		// Two separate deletes without a transaction: if the second fails, the chapter marks are
		// already gone.
		getWritableDatabase().delete("chapterinfo", "BookId = ?", args);
		getWritableDatabase().delete("bookmark", "BookId = ?", args);
	}

	/**
	 * Runs each operation through the app's content provider.
	 */
	public void applyOperations(ArrayList<DataOperation> operations) {
		// Each operation goes to the resolver on its own, with no transaction, so a failure
		// partway leaves the earlier operations applied. Selection args are null, so each where
		// string must be complete SQL.
		ContentResolver resolver = application.getContentResolver();
		for (DataOperation op : operations) {
			if (op.type == OperationType.Insert) {
				resolver.insert(op.uri, op.values);
			} else if (op.type == OperationType.Update) {
				resolver.update(op.uri, op.values, op.where, null);
			} else {
				// Any type other than Insert or Update is treated as a delete.
				resolver.delete(op.uri, op.where, null);
			}
		}
	}

	public void setLastReadTime(int bookId, long time) {
		ContentValues values = new ContentValues();
		values.put("LastReadTime", time);
		getWritableDatabase().update("book", values, "BookId = ?", new String[] { String.valueOf(bookId) });
	}

	/**
	 * Marks the user's book as one the user has bought from.
	 */
	public void setBookOwned(int qdBookId, long userId) {
		ContentValues values = new ContentValues();
		values.put("IsOwned", 1);
		// Matches on server id and user, so every matching row for that book and user is marked.
		getWritableDatabase().update("book", values, "QDBookId = ? and QDUserId = ?",
				new String[] { String.valueOf(qdBookId), String.valueOf(userId) });
	}

	public void setUpdateNotify(int bookId, int updateNotify) {
		ContentValues values = new ContentValues();
		values.put("UpdateNotify", updateNotify);
		getWritableDatabase().update("book", values, "BookId = ?", new String[] { String.valueOf(bookId) });
	}

	/**
	 * Saves where the book was left: chapter, page and line, the read fraction, the chapters left
	 * unread and the chapter's name.
	 */
	public void saveProgress(int bookId, int chapterIndex, int pageIndex, int lineIndex, float progress,
			int unreadCount, String chapterName) {
		ContentValues values = new ContentValues();
		values.put("Position", chapterIndex);
		values.put("Position2", pageIndex);
		values.put("Position3", lineIndex);
		values.put("ReadProgress", progress);
		values.put("UnreadCount", unreadCount);
		values.put("LastReadChapter", chapterName);
		// Stamps the current time, so the book rises to the top of the default LastReadTime desc
		// order in loadBooks. It also counts in getBookCount's recently-read shelf, which needs
		// LastReadTime > 0.
		values.put("LastReadTime", System.currentTimeMillis());
		getWritableDatabase().update("book", values, "BookId = ?", new String[] { String.valueOf(bookId) });
	}

	/**
	 * Fills the pinyin columns the shelf sorts by.
	 */
	public void sortBooks() {
		SQLiteDatabase db = getWritableDatabase();
		// Reads every book, then updates each row by BookId. A NULL name or author is stored as an
		// empty pinyin rather than being passed to toPinyin.
		Cursor c = db.rawQuery("select BookId, BookName, Author from book", null);
		while (c.moveToNext()) {
			ContentValues values = new ContentValues();
			values.put("BookNamePinyin", c.isNull(1) ? "" : SearchTextUtil.toPinyin(c.getString(1)));
			values.put("AuthorPinyin", c.isNull(2) ? "" : SearchTextUtil.toPinyin(c.getString(2)));
			db.update("book", values, "BookId = ?", new String[] { c.getString(0) });
		}
		c.close();
	}

	/**
	 * The number of books a shelf shows. Cloud shelves (status 0): -1 recently read, -2 rented,
	 * else the category's qd books; local shelves: 0 all local books, else the category's.
	 */
	public int getBookCount(int categoryId, int status, long userId) {
		String where;
		String[] args;
		// Example: status 0 with categoryId -1 counts user 42's qd books together with every local
		// book, as long as the book has been read (LastReadTime > 0) and its Status is not -1.
		if (status == 0 && categoryId == -1) {
			where = "((Type = 'qd' and QDUserId = ?) or Type <> 'qd') and LastReadTime > 0 and Status <> -1";
			args = new String[] { String.valueOf(userId) };
		} else if (status == 0 && categoryId == -2) {
			where = "Type = 'qd' and QDUserId = ? and EnableBookUnitLease = 1";
			args = new String[] { String.valueOf(userId) };
		} else if (status == 0) {
			where = "Type = 'qd' and QDUserId = ? and CategoryId = ?";
			args = new String[] { String.valueOf(userId), String.valueOf(categoryId) };
		} else if (categoryId == 0) {
			where = "Type <> 'qd'";
			args = null;
		} else {
			where = "Type <> 'qd' and CategoryId = ?";
			args = new String[] { String.valueOf(categoryId) };
		}
		Cursor c = getReadableDatabase().rawQuery("select count(*) from book where " + where, args);
		try {
			// count(*) always yields one row; the 0 fallback covers only an empty cursor.
			return c.moveToFirst() ? c.getInt(0) : 0;
		} finally {
			c.close();
		}
	}

	// ---- bookmarks

	public long addBookmark(BookChapter bookmark) {
		ContentValues values = new ContentValues();
		values.put("BookId", bookmark.bookId);
		values.put("ChapterIndex", bookmark.chapterIndex);
		values.put("Position", bookmark.scrollTop);
		values.put("Progress", bookmark.progress);
		values.put("Title", bookmark.title);
		values.put("CreateTime", bookmark.timestamp);
		// Returns the new bookmark's Id, which deleteBookmark takes.
		return getWritableDatabase().insert("bookmark", null, values);
	}

	/**
	 * The book's bookmarks, newest first.
	 */
	public ArrayList<BookChapter> getBookChapters(int bookId) {
		ArrayList<BookChapter> list = new ArrayList<BookChapter>();
		Cursor c = getReadableDatabase().query("bookmark",
				new String[] { "Id", "BookId", "ChapterIndex", "Position", "Progress", "Title", "CreateTime" },
				"BookId = ?", new String[] { String.valueOf(bookId) }, null, null, "CreateTime desc");
		while (c.moveToNext()) {
			BookChapter b = new BookChapter();
			b.bookmarkId = c.getInt(0);
			b.bookId = c.getInt(1);
			// Bookmarks are grouped by the book they belong to.
			b.bookmarkGroupId = b.bookId;
			b.chapterIndex = c.getInt(2);
			b.scrollTop = c.getInt(3);
			b.progress = c.getFloat(4);
			b.title = c.getString(5);
			b.timestamp = c.getLong(6);
			list.add(b);
		}
		c.close();
		return list;
	}

	public void deleteBookmark(int bookmarkId) {
		getWritableDatabase().delete("bookmark", "Id = ?", new String[] { String.valueOf(bookmarkId) });
	}

	public void deleteBookmarks(int bookId) {
		getWritableDatabase().delete("bookmark", "BookId = ?", new String[] { String.valueOf(bookId) });
	}

	// ---- chapter marks of txt books

	public ArrayList<ChapterInfo> getChapterInfos(int bookId) {
		ArrayList<ChapterInfo> list = new ArrayList<ChapterInfo>();
		Cursor c = getReadableDatabase().query("chapterinfo", new String[] { "Title", "StartOffset" }, "BookId = ?",
				new String[] { String.valueOf(bookId) }, null, null, "StartOffset");
		while (c.moveToNext()) {
			ChapterInfo info = new ChapterInfo();
			info.title = c.getString(0);
			info.startOffset = c.getInt(1);
			list.add(info);
		}
		c.close();
		return list;
	}

	/**
	 * Replaces the chapter marks found in a txt book.
	 */
	public void saveChapterInfos(int bookId, ArrayList<ChapterInfo> infos) {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			// The old marks are deleted inside the same transaction as the inserts. An empty list
			// therefore clears the book's marks, and a failure rolls back so that the old marks
			// stay.
			db.delete("chapterinfo", "BookId = ?", new String[] { String.valueOf(bookId) });
			for (ChapterInfo info : infos) {
				ContentValues values = new ContentValues();
				values.put("BookId", bookId);
				values.put("Title", info.title);
				values.put("StartOffset", info.startOffset);
				db.insert("chapterinfo", null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	// ---- local shelf categories

	public ArrayList<ShelfCategoryItem> getCategories() {
		ArrayList<ShelfCategoryItem> list = new ArrayList<ShelfCategoryItem>();
		Cursor c = getReadableDatabase().query("category",
				new String[] { "Id", "Name", "CreateTime", "Expand", "ShowOrder" }, null, null, null, null,
				"ShowOrder, Id");
		while (c.moveToNext()) {
			ShelfCategoryItem item = new ShelfCategoryItem();
			item.id = c.getInt(0);
			item.name = c.getString(1);
			item.createTime = c.getLong(2);
			item.expand = c.getInt(3);
			item.showOrder = c.getInt(4);
			list.add(item);
		}
		c.close();
		return list;
	}

	public long addCategory(ShelfCategoryItem category) {
		ContentValues values = category.toContentValues();
		// An id of 0 is dropped so that autoincrement assigns one; any other id is inserted as
		// given and fails if it is already taken.
		if (category.id == 0) {
			values.remove("Id");
		}
		return getWritableDatabase().insert("category", null, values);
	}

	public boolean hasCategory(ShelfCategoryItem category) {
		// Matches on name only, so two categories with the same name count as the same one.
		Cursor c = getReadableDatabase().query("category", new String[] { "Id" }, "Name = ?",
				new String[] { category.name }, null, null, null);
		boolean found = c.moveToFirst();
		c.close();
		return found;
	}

	/**
	 * Deletes the category; its books go back to no category.
	 */
	public void deleteCategory(int id) {
		String[] args = new String[] { String.valueOf(id) };
		ContentValues values = new ContentValues();
		values.put("CategoryId", 0);
		// Books are moved back to category 0 before the category row goes. Only local books are
		// reassigned, because qd books use CategoryId for their cloud shelf.
		getWritableDatabase().update("book", values, "Type <> 'qd' and CategoryId = ?", args);
		getWritableDatabase().delete("category", "Id = ?", args);
	}

	public void updateCategoryName(int id, String name) {
		ContentValues values = new ContentValues();
		values.put("Name", name);
		getWritableDatabase().update("category", values, "Id = ?", new String[] { String.valueOf(id) });
	}

	// ---- users signed in on this device

	public void addUser(long userId, String userName) {
		ContentValues values = new ContentValues();
		values.put("UserId", userId);
		values.put("UserName", userName);
		// Replaces on UserId, so adding a user again only updates the name.
		getWritableDatabase().insertWithOnConflict("user", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public ArrayList<UserInfo> getUsers() {
		ArrayList<UserInfo> list = new ArrayList<UserInfo>();
		Cursor c = getReadableDatabase().query("user", new String[] { "UserId", "UserName" }, null, null, null, null,
				null);
		while (c.moveToNext()) {
			UserInfo user = new UserInfo();
			user.userId = c.getLong(0);
			user.userName = c.getString(1);
			list.add(user);
		}
		c.close();
		return list;
	}

	public void deleteUser(long userId) {
		getWritableDatabase().delete("user", "UserId = ?", new String[] { String.valueOf(userId) });
	}

	// ---- search and browse history, bound accounts

	public void saveSearchKeyword(String keyword) {
		ContentValues values = new ContentValues();
		values.put("Keyword", keyword);
		values.put("SearchTime", System.currentTimeMillis());
		// Replaces on Keyword, so searching a word again moves it to the top of getSearchHistory
		// instead of adding a second entry.
		getWritableDatabase().insertWithOnConflict("searchhistory", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/**
	 * The keywords searched, newest first.
	 */
	public String[] getSearchHistory() {
		Cursor c = getReadableDatabase().query("searchhistory", new String[] { "Keyword" }, null, null, null, null,
				"SearchTime desc");
		// The array is sized from the row count and filled in cursor order.
		String[] keywords = new String[c.getCount()];
		for (int i = 0; c.moveToNext(); i++) {
			keywords[i] = c.getString(0);
		}
		c.close();
		return keywords;
	}

	public void clearSearchHistory() {
		getWritableDatabase().delete("searchhistory", null, null);
	}

	public void addBrowseHistory(int qdBookId, String bookName, String author, String categoryName,
			String subCategoryName, int isVip, long time) {
		ContentValues values = new ContentValues();
		values.put("BookId", qdBookId);
		values.put("BookName", bookName);
		values.put("Author", author);
		values.put("CategoryName", categoryName);
		values.put("SubCategoryName", subCategoryName);
		values.put("IsVip", isVip);
		values.put("BrowseTime", time);
		// Replaces on BookId, so each book appears once, carrying its latest browse time.
		getWritableDatabase().insertWithOnConflict("browsehistory", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/**
	 * The books browsed, newest first.
	 */
	public ArrayList<QDBookModel> getShakeRecords() {
		ArrayList<QDBookModel> list = new ArrayList<QDBookModel>();
		// Only these five columns are read; SubCategoryName and IsVip stay in the table.
		Cursor c = getReadableDatabase().query("browsehistory",
				new String[] { "BookId", "BookName", "Author", "CategoryName", "BrowseTime" }, null, null, null, null,
				"BrowseTime desc");
		while (c.moveToNext()) {
			QDBookModel book = new QDBookModel();
			book.bookId = c.getLong(0);
			book.bookName = c.getString(1);
			book.author = c.getString(2);
			book.categoryName = c.getString(3);
			book.browseTime = c.getLong(4);
			list.add(book);
		}
		c.close();
		return list;
	}

	public ThirdPartyBindInfo getBindInfo(long userId) {
		Cursor c = getReadableDatabase().query("bindinfo",
				new String[] { "SinaToken", "SinaExpireTime", "QQToken", "QQExpireTime" }, "UserId = ?",
				new String[] { String.valueOf(userId) }, null, null, null);
		try {
			// No row: an info with no tokens, which reads as not bound.
			ThirdPartyBindInfo info = new ThirdPartyBindInfo();
			if (!c.moveToFirst()) {
				return info;
			}
			info.sinaToken = c.getString(0);
			info.sinaExpireTime = c.getLong(1);
			info.qqToken = c.getString(2);
			info.qqExpireTime = c.getLong(3);
			return info;
		} finally {
			c.close();
		}
	}
}
