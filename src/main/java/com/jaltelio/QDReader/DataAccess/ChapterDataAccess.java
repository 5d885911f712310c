/*
 * Keeps a per-book SQLite file holding the chapter, unit and volume tables, plus chapter text and
 * blobs. getInstance hands out wrappers around one shared connection per file, cached in openFiles
 * and counted with acquireReference and releaseReference. Each wrapper must be closed once, and
 * the cache holds a reference of its own until clearChapterCache or deleteChapters drops it.
 * DownloadRecorder reads a book's chapter list through such a wrapper and writes the totals into
 * the book's row in BookCacheHelper.
 */
package com.jaltelio.QDReader.DataAccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.model.ChapterEntry;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.model.VolumeItem;
import com.jaltelio.QDReader.ui.BaseApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The chapter list of one server book for one user: chapters, units and volumes, and the chapter
 * texts a packaged book carries. Each book has its own database file, <book dir>/<userId>/<bookId>.qd;
 * the open files are shared between the instances of a book until clearChapterCache.
 */
public class ChapterDataAccess {
	/**
	 * Maps file path to its open connection. Every access is synchronized on this map, so two
	 * threads never open the same file twice.
	 */
	private static final HashMap<String, SQLiteDatabase>	openFiles	= new HashMap<String, SQLiteDatabase>();

	private final SQLiteDatabase	db;
	/**
	 * Makes close idempotent, so one wrapper never releases more than the one reference it
	 * acquired.
	 */
	private boolean					closed;

	private ChapterDataAccess(SQLiteDatabase db) {
		this.db = db;
	}

	public static ChapterDataAccess getInstance(Context context, int bookId, long userId) {
		synchronized (openFiles) {
			String path = getPath(bookId, userId);
			SQLiteDatabase db = openFiles.get(path);
			// A cached connection that has since closed is opened again. The tables are created
			// with "if not exists", so an existing file keeps its data.
			if (db == null || !db.isOpen()) {
				new File(path).getParentFile().mkdirs();
				db = SQLiteDatabase.openOrCreateDatabase(path, null);
				db.execSQL("create table if not exists chapter (ChapterId integer primary key, ChapterName text,"
						+ " IsVip integer, IsDownloaded integer default 0, Price integer, UpdateTime integer,"
						+ " WordsCount integer, VolumeCode text, UnitId integer, ExpiredTime integer,"
						+ " PraiseCount integer, Text text, Content blob, Header blob)");
				db.execSQL("create table if not exists unit (UnitId integer primary key, UnitName text)");
				db.execSQL("create table if not exists volume (VolumeCode text primary key, VolumeName text)");
				openFiles.put(path, db);
			}
			// The connection's first reference belongs to the cache, and this extra one belongs to
			// the returned wrapper; the connection closes only after both are released.
			db.acquireReference();
			return new ChapterDataAccess(db);
		}
	}

	private static String getPath(int bookId, long userId) {
		// userId is appended directly after getBookDir(). For example, book 1001 of user 42 lives
		// at getBookDir() + "42/1001.qd".
		return BaseApplication.getInstance().getStorage().getBookDir() + userId + "/" + bookId + ".qd";
	}

	/**
	 * Lets go of every open chapter file, e.g. before the book folders are moved.
	 */
	public static void clearChapterCache() {
		synchronized (openFiles) {
			for (SQLiteDatabase db : openFiles.values()) {
				// Drops only the cache's reference. Wrappers still open keep their connection
				// until they are closed, and the next getInstance opens a new one.
				db.releaseReference();
			}
			openFiles.clear();
		}
	}

	public static void deleteChapters(int bookId, long userId) {
		synchronized (openFiles) {
			String path = getPath(bookId, userId);
			// Taken out of the cache before the file is deleted, so a later getInstance creates a
			// fresh empty file.
			SQLiteDatabase db = openFiles.remove(path);
			if (db != null) {
				db.releaseReference();
			}
			SQLiteDatabase.deleteDatabase(new File(path));
		}
	}

	/**
	 * The job run after a book's chapters were downloaded: it records in the book's shelf row how
	 * many of its chapters there are and how many are downloaded, which the shelf and the reader
	 * compare to tell a complete book.
	 */
	public static DownloadRecorder getDownloader(BaseApplication app, int bookId, long userId) {
		return new DownloadRecorder(app, bookId, userId);
	}

	public static final class DownloadRecorder {
		private final BaseApplication	app;
		private final int				bookId;
		private final long				userId;

		DownloadRecorder(BaseApplication app, int bookId, long userId) {
			this.app = app;
			this.bookId = bookId;
			this.userId = userId;
		}

		public void execute() {
			BookItem book = app.getDataAccess().getBookItem(bookId, userId);
			if (book == null) {
				return;
			}
			ChapterDataAccess store = getInstance(app, bookId, userId);
			// The store is closed right after the chapter list is read, before the shelf row is
			// written.
			ArrayList<ChapterItem> chapters = store.getChapters();
			store.close();
			int downloaded = 0;
			for (ChapterItem chapter : chapters) {
				// Any value above 0 counts as downloaded. For example, 10 chapters with 3 at state
				// 1 and 2 at state 2 give totalChapters 10 and downloadedCount 5.
				if (chapter.isDownloaded > 0) {
					downloaded++;
				}
			}
			book.totalChapters = chapters.size();
			book.downloadedCount = downloaded;
			app.getDataAccess().updateBook(book);
		}
	}

	public void close() {
		if (!closed) {
			closed = true;
			// Releasing this wrapper's reference closes the connection only once the cache has let
			// go of it too.
			db.releaseReference();
		}
	}

	public void release() {
		close();
	}

	public void beginTransaction() {
		db.beginTransaction();
	}

	public void setTransactionSuccessful() {
		db.setTransactionSuccessful();
	}

	public void endTransaction() {
		db.endTransaction();
	}

	// ---- chapters

	public ArrayList<ChapterItem> getChapters() {
		return queryChapters(null, null);
	}

	public ChapterItem getChapter(int chapterId) {
		ArrayList<ChapterItem> list = queryChapters("ChapterId = ?", new String[] { String.valueOf(chapterId) });
		return list.isEmpty() ? null : list.get(0);
	}

	public HashMap<Integer, ChapterItem> getExistingChapters() {
		HashMap<Integer, ChapterItem> map = new HashMap<Integer, ChapterItem>();
		// Keys are chapter ids, so callers can look up stored chapters by id in constant time.
		for (ChapterItem chapter : getChapters()) {
			map.put(chapter.chapterId, chapter);
		}
		return map;
	}

	private ArrayList<ChapterItem> queryChapters(String where, String[] args) {
		ArrayList<ChapterItem> list = new ArrayList<ChapterItem>();
		// Results are ordered by ChapterId, and the columns are read by position in this
		// projection. Text, Content and Header are left out and fetched per chapter.
		Cursor c = db.query("chapter", new String[] { "ChapterId", "ChapterName", "IsVip", "IsDownloaded", "Price",
				"UpdateTime", "WordsCount", "VolumeCode", "UnitId", "ExpiredTime", "PraiseCount" }, where,
				args, null, null, "ChapterId");
		while (c.moveToNext()) {
			ChapterItem item = new ChapterItem();
			item.chapterId = c.getInt(0);
			item.chapterName = c.getString(1);
			item.isVip = c.getInt(2);
			item.isDownloaded = c.getInt(3);
			item.price = c.getInt(4);
			item.updateTime = c.getLong(5);
			item.wordsCount = c.getInt(6);
			item.volumeCode = c.getString(7);
			item.unitId = c.getLong(8);
			item.expiredTime = c.getLong(9);
			item.praiseCount = c.getInt(10);
			list.add(item);
		}
		c.close();
		return list;
	}

	/**
	 * Adds the chapters, or rewrites the listed fields of the ones already stored.
	 */
	public void insertChapters(ArrayList<ChapterItem> chapters) {
		db.beginTransaction();
		try {
			for (ChapterItem chapter : chapters) {
				ContentValues values = chapter.toContentValues();
				// Update before insert, so a stored chapter keeps any column that toContentValues
				// does not set. The whole batch commits together.
				if (db.update("chapter", values, "ChapterId = ?", new String[] { String.valueOf(chapter.chapterId) }) == 0) {
					db.insert("chapter", null, values);
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Marks a chapter downloaded (1), downloaded VIP content valid until expiredTime (2) or not (0).
	 */
	public void updateChapterState(int chapterId, int isDownloaded, long expiredTime) {
		ContentValues values = new ContentValues();
		values.put("IsDownloaded", isDownloaded);
		values.put("ExpiredTime", expiredTime);
		db.update("chapter", values, "ChapterId = ?", new String[] { String.valueOf(chapterId) });
	}

	public void setDownloadState(int chapterId, int isDownloaded) {
		ContentValues values = new ContentValues();
		// Unlike updateChapterState, this leaves ExpiredTime as it was.
		values.put("IsDownloaded", isDownloaded);
		db.update("chapter", values, "ChapterId = ?", new String[] { String.valueOf(chapterId) });
	}

	/**
	 * The newest chapter update time, 0 for an empty list.
	 */
	public long getUpdateTimestamp() {
		Cursor c = db.rawQuery("select max(UpdateTime) from chapter", null);
		try {
			return c.moveToFirst() ? c.getLong(0) : 0;
		} finally {
			c.close();
		}
	}

	public String getChapterText(int chapterId) {
		Cursor c = db.query("chapter", new String[] { "Text" }, "ChapterId = ?",
				new String[] { String.valueOf(chapterId) }, null, null, null);
		try {
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			c.close();
		}
	}

	public byte[] getChapterContent(int chapterId) {
		return getBlob("Content", chapterId);
	}

	public byte[] getChapterHeader(int chapterId) {
		return getBlob("Header", chapterId);
	}

	private byte[] getBlob(String column, int chapterId) {
		Cursor c = db.query("chapter", new String[] { column }, "ChapterId = ?",
				new String[] { String.valueOf(chapterId) }, null, null, null);
		try {
			// Null when no chapter has that id.
			return c.moveToFirst() ? c.getBlob(0) : null;
		} finally {
			c.close();
		}
	}

	// ---- units and volumes

	public void insertUnits(ArrayList<VolumeItem> units) {
		for (VolumeItem unit : units) {
			ContentValues values = new ContentValues();
			values.put("UnitId", unit.volumeId);
			values.put("UnitName", unit.volumeName);
			// Replaces on UnitId. No transaction is used, so each unit is written separately.
			db.insertWithOnConflict("unit", null, values, SQLiteDatabase.CONFLICT_REPLACE);
		}
	}

	public ArrayList<VolumeItem> getUnits() {
		ArrayList<VolumeItem> list = new ArrayList<VolumeItem>();
		// A unit is returned as a VolumeItem, with its id in volumeId and its name in volumeName.
		Cursor c = db.query("unit", new String[] { "UnitId", "UnitName" }, null, null, null, null, "UnitId");
		while (c.moveToNext()) {
			VolumeItem unit = new VolumeItem();
			unit.volumeId = c.getLong(0);
			unit.volumeName = c.getString(1);
			list.add(unit);
		}
		c.close();
		return list;
	}

	public void insertVolumes(ArrayList<ChapterEntry> volumes) {
		for (ChapterEntry volume : volumes) {
			ContentValues values = new ContentValues();
			values.put("VolumeCode", volume.volumeCode);
			values.put("VolumeName", volume.chapterName);
			// REPLACE deletes and re-inserts the row, so a volume written again gets a new rowid
			// and moves to the end of getVolumes' order.
			db.insertWithOnConflict("volume", null, values, SQLiteDatabase.CONFLICT_REPLACE);
		}
	}

	public ArrayList<ChapterEntry> getVolumes() {
		ArrayList<ChapterEntry> list = new ArrayList<ChapterEntry>();
		// Ordering by rowid returns volumes in the order they were last written.
		Cursor c = db.query("volume", new String[] { "VolumeCode", "VolumeName" }, null, null, null, null, "rowid");
		while (c.moveToNext()) {
			ChapterEntry volume = new ChapterEntry();
			volume.volumeCode = c.getString(0);
			volume.chapterName = c.getString(1);
			list.add(volume);
		}
		c.close();
		return list;
	}
}
