/*
 * Checks the app's local storage rules through the application's BookCacheHelper and the static
 * BookShelfManager, SettingsStore and ChapterDataAccess helpers. Each test writes the rows it
 * reads, using the mark and chapter helpers to build minimal BookChapter and ChapterItem values.
 * Covered are shelf rows found by (book id, user id) or by local bookId, one-time import of a
 * local file, per-user settings beside global ones, bookmark order and deletion, chapter download
 * flags rolled up into the shelf row, and a ChapterItem's Parcel round trip.
 */
package com.jaltelio.QDReader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.jaltelio.QDReader.DataAccess.BookCacheHelper;
import com.jaltelio.QDReader.DataAccess.ChapterDataAccess;
import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader.model.BookChapter;
import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.model.BookShelfManager;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.ui.BaseApplication;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The local data rules the jobs rest on, through the app's own data access. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
	/**
	 * Read once per test instance, after Robolectric has set up the application for that test.
	 */
	private final BaseApplication app = BaseApplication.getInstance();
	private final BookCacheHelper db = app.getDataAccess();

	@Test
	public void shelfBookIsFoundByEitherIdUpdatedAndDeleted() {
		// The row is stored under book 1001 for user 10001. A new download record reports
		// downloadState -1.
		BookShelfManager.addDownloadRecord(db, 1001, "青云志异", 10001, "墨尘", 0, "");
		BookItem book = db.getBookItem(1001, 10001);
		assertEquals(-1, book.downloadState);
		// The same book under another user id is not found, so the lookup needs both ids.
		assertNull(db.getBookItem(1001, 10002));
		assertEquals("青云志异", db.getBookItem(book.bookId).bookName);

		book.bookName = "青云志异（修订）";
		db.updateBook(book);
		// The 3, 2 and 5 given here come back as chapterIndex, pageIndex and lineIndex, and the
		// last argument as lastReadChapter.
		db.saveProgress(book.bookId, 3, 2, 5, 0.4f, 1, "第四章 下山");
		book = db.getBookItem(1001, 10001);
		assertEquals("青云志异（修订）", book.bookName);
		assertEquals(Arrays.asList(3, 2, 5), Arrays.asList(book.chapterIndex, book.pageIndex, book.lineIndex));
		assertEquals("第四章 下山", book.lastReadChapter);

		// Deleting through the shelf manager removes the row under both kinds of lookup.
		BookShelfManager.deleteBookFiles(book, db);
		assertNull(db.getBookItem(book.bookId));
		assertNull(db.getBookItem(1001, 10001));
	}

	@Test
	public void localFileIsAddedOnce() throws Exception {
		File file = new File(app.getFilesDir(), "故事.txt");
		FileWriter out = new FileWriter(file);
		out.write("第一章\n从前有座山。\n");
		out.close();
		// The second add of the same path returns the existing bookId instead of a new row, and
		// getBookCount(0, 1, 0) then counts one book.
		BookItem first = BookShelfManager.addLocalBookFile(file.getPath(), 0, db);
		BookItem again = BookShelfManager.addLocalBookFile(file.getPath(), 0, db);
		assertTrue(first.bookId > 0);
		assertEquals(first.bookId, again.bookId);
		// The name is the file name with its extension, and fileSize is the length on disk.
		assertEquals("故事.txt", first.bookName);
		assertEquals(file.length(), first.fileSize);
		assertEquals(1, db.getBookCount(0, 1, 0));
	}

	@Test
	public void settingsAreKeptPerUserBesideTheGlobalOnes() {
		// One value is stored for user "10001" and a global one through db. User "10002" has none,
		// so reading for it gives the global "1" rather than the default, as does reading through
		// the app context.
		SettingsStore.putString("10001", "SettingNoticeUpdate", "0");
		SettingsStore.putString(db, "SettingNoticeUpdate", "1");
		assertEquals("0", SettingsStore.getString("10001", "SettingNoticeUpdate", "1"));
		assertEquals("1", SettingsStore.getString("10002", "SettingNoticeUpdate", "1"));
		assertEquals("1", SettingsStore.getString(app, "SettingNoticeUpdate", "0"));

		// clearSettings drops the global value, so the default "x" comes back, while the per-user
		// "0" survives.
		db.clearSettings();
		assertEquals("x", SettingsStore.getString(db, "SettingNoticeUpdate", "x"));
		assertEquals("0", SettingsStore.getString("10001", "SettingNoticeUpdate", "1"));
	}

	@Test
	public void bookmarksAreListedNewestFirstAndDeleted() {
		// Book 7 gets timestamps 1000 and 3000. Newest first puts 第三章 at index 0, and book 8's
		// mark stays out of book 7's list.
		db.addBookmark(mark(7, "第一章", 1000));
		db.addBookmark(mark(7, "第三章", 3000));
		db.addBookmark(mark(8, "别的书", 2000));
		ArrayList<BookChapter> marks = db.getBookChapters(7);
		assertEquals("第三章", marks.get(0).title);
		assertEquals(2, marks.size());

		// Deleting by bookmarkId removes only that mark. deleteBookmarks(7) then empties book 7
		// while book 8 keeps its one mark.
		db.deleteBookmark(marks.get(0).bookmarkId);
		assertEquals("第一章", db.getBookChapters(7).get(0).title);
		assertEquals(1, db.getBookChapters(7).size());
		db.deleteBookmarks(7);
		assertTrue(db.getBookChapters(7).isEmpty());
		assertEquals(1, db.getBookChapters(8).size());
	}

	@Test
	public void chapterDownloadFlagsReachTheShelfRow() {
		BookShelfManager.addDownloadRecord(db, 1002, "星海归途", 10001, "林远舟", 0, "");
		ChapterDataAccess chapters = ChapterDataAccess.getInstance(app, 1002, 10001);
		// Inserted out of order (100203, 100201, 100202). Getting 100201 first shows the list is
		// returned sorted. The chapter helper makes updateTime equal to the id, so the sort key
		// could be either.
		chapters.insertChapters(new ArrayList<ChapterItem>(Arrays.asList(chapter(100203), chapter(100201),
				chapter(100202))));
		// 100201 gets state 1, 100203 gets state 2 with expiry 99, and 100202 stays 0.
		chapters.setDownloadState(100201, 1);
		chapters.updateChapterState(100203, 2, 99L);
		assertEquals(100201, chapters.getChapters().get(0).chapterId);
		assertEquals(1, chapters.getChapter(100201).isDownloaded);
		assertEquals(99L, chapters.getChapter(100203).expiredTime);
		assertEquals(0, chapters.getChapter(100202).isDownloaded);
		// Closed before the downloader opens the same book's chapter store.
		chapters.close();

		// The downloader rolls the chapter rows into the shelf row. Three chapters with two
		// counted shows that state 2 counts as downloaded, just as state 1 does.
		ChapterDataAccess.getDownloader(app, 1002, 10001).execute();
		BookItem book = db.getBookItem(1002, 10001);
		assertEquals(3, book.totalChapters);
		assertEquals(2, book.downloadedCount);

		// A fresh instance after deleteChapters reads an empty list.
		ChapterDataAccess.deleteChapters(1002, 10001);
		assertTrue(ChapterDataAccess.getInstance(app, 1002, 10001).getChapters().isEmpty());
	}

	@Test
	public void chapterSurvivesTheParcelOfAnIntent() {
		ChapterItem chapter = chapter(100203);
		chapter.isVip = 1;
		chapter.price = 12;
		chapter.volumeCode = "1";
		chapter.unitId = 20021;
		Parcel parcel = Parcel.obtain();
		chapter.writeToParcel(parcel, 0);
		// Rewinding to position 0 is needed before reading; createFromParcel then reads from the
		// start.
		parcel.setDataPosition(0);
		ChapterItem copy = (ChapterItem) ChapterItem.CREATOR.createFromParcel(parcel);
		// Comparing content values covers every field they include, among them the vip flag,
		// price, volume code and unit set above.
		assertEquals(chapter.toContentValues(), copy.toContentValues());
		// Nothing may be left unread, so reading and writing use the same number of fields.
		assertFalse(parcel.dataAvail() > 0);
	}

	private static BookChapter mark(int bookId, String title, long time) {
		BookChapter mark = new BookChapter();
		mark.bookId = bookId;
		mark.title = title;
		mark.timestamp = time;
		return mark;
	}

	private static ChapterItem chapter(int id) {
		ChapterItem chapter = new ChapterItem();
		chapter.chapterId = id;
		chapter.chapterName = "第" + id + "章";
		// updateTime is set equal to the id so the ordering test gets the same order from either
		// field.
		chapter.updateTime = id;
		return chapter;
	}
}
