/*
 * Starts book and chapter downloads from where the app starts them: the shelf's book menu, the
 * detail page's add-to-shelf button, the text reader's directory and the shelf's category adapter.
 * The checks cover chapter rows, .cpt files on disk, shelf text and notifications. Under
 * Robolectric a started service is only queued, so runServices drains that queue in order. It logs
 * each action without its package prefix and runs DownloadService on the intent. awaitBook then
 * settles until DownloadManager no longer holds the book's task. Each test follows the order:
 * trigger, runServices, settle, assert.
 */
package com.jaltelio.QDReader;

import static com.jaltelio.QDReader.BookStoreTest.find;
import static com.jaltelio.QDReader.BookStoreTest.tap;
import static com.jaltelio.QDReader.BookStoreTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.BookCacheHelper;
import com.jaltelio.QDReader.DataAccess.ChapterDataAccess;
import com.jaltelio.QDReader.model.BookShelfManager;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.service.download.ChapterFiles;
import com.jaltelio.QDReader.service.download.DownloadManager;
import com.jaltelio.QDReader.service.download.DownloadService;
import com.jaltelio.QDReader.ui.BaseApplication;
import com.jaltelio.QDReader.ui.DownloadChapterActivity;
import com.jaltelio.QDReader.ui.MainActivity;
import com.jaltelio.QDReader.ui.MainGroupActivity;
import com.jaltelio.QDReader.ui.GroupActivity.BooksViewActivity;
import com.jaltelio.QDReader.ui.v3.ShowBookActivity;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;
import com.jaltelio.QDReader.ui.v3.view.BookDirectoryView;
import com.jaltelio.QDReader.ui.view.BookDetailView;
import com.jaltelio.QDReader.ui.view.BookListController;
import com.jaltelio.QDReader_C1460788.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** G1, G2: book and chapter downloads from where the program starts them, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
	@Rule
	public StubServerRule stub = new StubServerRule();

	private final BaseApplication app = BaseApplication.getInstance();
	private final BookCacheHelper db = app.getDataAccess();

	/**
	 * The action of every service intent run so far, in order; tests look at the first or the last
	 * entry.
	 */
	private final List<String> actions = new ArrayList<String>();

	/** Runs DownloadService with each Intent the program sent, as the system would. */
	private void runServices() {
		Intent sent;
		// getNextStartedService removes the intent it returns. Each intent therefore runs once,
		// including intents queued by a service while it ran, and the loop ends when the queue is
		// empty.
		while ((sent = shadowOf(app).getNextStartedService()) != null) {
			actions.add(sent.getAction().replace("com.jaltelio.QDReader.", ""));
			// Each intent gets a new service instance: create, then startCommand with flags 0 and
			// startId 1.
			Robolectric.buildService(DownloadService.class, sent).create().startCommand(0, 1);
		}
	}

	private static void awaitBook(int qdBookId) {
		// At most ten settle rounds, so a task that never ends cannot hang the test. The last
		// settle runs work posted after the task was removed.
		for (int i = 0; i < 10 && DownloadManager.getInstance().findTask(qdBookId) != null; i++)
			Screens.settle();
		Screens.settle();
	}

	private BooksViewActivity shelf() throws Exception {
		HostSetup.allowChildActivities();
		Intent launch = new Intent(Intent.ACTION_MAIN);
		launch.addCategory(Intent.CATEGORY_LAUNCHER);
		// The launcher activity is followed to MainGroupActivity, whose current child activity is
		// the shelf tab.
		MainGroupActivity main = Screens.follow(Screens.launch(MainActivity.class, launch), MainGroupActivity.class);
		return (BooksViewActivity) main.getLocalActivityManager().getCurrentActivity();
	}

	/** The shelf's book menu: "更新下载" calls this. */
	private void bookMenuDownload(BooksViewActivity shelf, int qdBookId) {
		// The shelf row controller is found in the window's view tree and given the logged-in
		// user's row for the book, as the menu entry would do.
		find(shelf.getWindow().getDecorView(), BookListController.class).startDownload(db.getBookItem(qdBookId, app.getQDUserId()));
		runServices();
		awaitBook(qdBookId);
	}

	private ChapterItem chapter(int qdBookId, int chapterId) {
		return ChapterDataAccess.getInstance(app, qdBookId, app.getQDUserId()).getChapter(chapterId);
	}

	private static File cpt(int qdBookId, int chapterId) {
		return new File(ChapterFiles.getCptFilePath(qdBookId, chapterId));
	}

	@Test
	public void shelfDownloadsWholeBookAndShowsIt() throws Exception {
		BookShelfManager.addDownloadRecord(db, 1001, "青云志异", 0, "墨尘", 0, "");
		BooksViewActivity shelf = shelf();
		// Before the download the book is not shown on the shelf; after it, the same text check
		// finds it.
		assertFalse(text(shelf.getParent()).contains("青云志异"));

		bookMenuDownload(shelf, 1001);
		// Chapters 100101 to 100104 are the four chapters of book 1001. Each must be flagged and
		// have its .cpt file.
		for (int id = 100101; id <= 100104; id++) {
			assertEquals(1, chapter(1001, id).isDownloaded);
			assertTrue(cpt(1001, id).exists());
		}
		assertTrue(ChapterFiles.readChapterText(1001, 100104).contains("陆青云收拾行囊，走下了石阶。"));
		assertTrue(text(shelf.getParent()).contains("青云志异"));
	}

	/** The detail page's "加入书架": on the local and the cloud shelf, then the chapter picker opens. */
	private static DownloadChapterActivity addToShelf(int qdBookId) throws Exception {
		ShowBookActivity detail = BookDetailTest.openDetail(qdBookId);
		BookDetailView info = find(detail, BookDetailView.class);
		text(detail, info);
		tap(info, "加入书架");
		// The button is expected to start DownloadChapterActivity from the detail page.
		return Screens.follow(detail, DownloadChapterActivity.class);
	}

	@Test
	public void chapterPickerListsTheBooksChapters() throws Exception {
		PurchaseTest.login("reader6");
		DownloadChapterActivity picker = addToShelf(1003);
		String shown = text(picker);
		assertTrue(shown, shown.contains("长安旧梦|第一章 春雨") && shown.contains("第二章 灯会") && shown.contains("第三章 别离"));
		ListView list = (ListView) picker.findViewById(R.id.lstChapterlist);
		// Position 1 is the second chapter, so the picker finishes with RESULT_OK and ChapterId
		// 100302.
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		assertEquals(100302, shadowOf(picker).getResultIntent().getIntExtra("ChapterId", 0));
	}

	@Test
	public void readerDirectoryRedownloadsChosenChapters() throws Exception {
		ShowBookActivity detail = BookDetailTest.openDetail(1001);
		detail.findViewById(R.id.bookstore_showbook_read).performClick();
		Screens.settle();
		TextReadActivity reader = Screens.follow(detail, TextReadActivity.class);
		runServices();
		Screens.settle();
		// Reading from the detail page fetches only the first chapter, with the single-chapter
		// action.
		assertEquals("ACTION_DOWNLOAD_CHAPTER_SINGLE", actions.get(0));
		assertTrue(cpt(1001, 100101).exists());
		// "stale" is written over the file so the final read shows whether the redownload replaced
		// it.
		Files.write(cpt(1001, 100101).toPath(), "stale".getBytes());

		reader.showChapterList(0);
		BookDirectoryView directory = reader.readMenuView;
		directory.findViewById(R.id.v3_directory_qd_edit).performClick();
		// The first row after the header views is chapter 100101. It is selected in edit mode
		// before the redownload button is pressed.
		directory.listView.performItemClick(null, directory.listView.getHeaderViewsCount(), 0);
		directory.findViewById(R.id.v3_directory_qd_redownload).performClick();
		Screens.settle();
		runServices();
		Screens.settle();
		assertEquals("ACTION_DOWNLOAD_CHAPTERS", actions.get(actions.size() - 1));
		assertEquals(1, chapter(1001, 100101).isDownloaded);
		// The reader's own chapterMap must be updated as well as the database row.
		assertEquals(1, ((ChapterItem) reader.chapterMap.get(100101)).isDownloaded);
		assertTrue(ChapterFiles.readChapterText(1001, 100101).contains("陆青云背着竹篓走进深山。"));
	}

	@Test
	public void vipChaptersWaitForPurchaseAndStoredFilesCountAsDone() throws Exception {
		PurchaseTest.login("reader7");
		addToShelf(1002);
		// A file written beforehand for 100201 must be left as "stored" by the download, yet the
		// chapter is still marked downloaded.
		Files.write(cpt(1002, 100201).toPath(), "stored".getBytes());
		BooksViewActivity shelf = shelf();

		bookMenuDownload(shelf, 1002);
		assertEquals("stored", new String(Files.readAllBytes(cpt(1002, 100201).toPath())));
		assertEquals(1, chapter(1002, 100201).isDownloaded);
		assertEquals(1, chapter(1002, 100202).isDownloaded);
		// 100203 stays undownloaded for this freshly logged-in reader.
		assertEquals(0, chapter(1002, 100203).isDownloaded);

		// a chapter batch as the reader sends it: the server refuses the unpaid chapter's file
		ArrayList<ChapterItem> rest = new ArrayList<ChapterItem>();
		rest.add(chapter(1002, 100203));
		// The batch goes through the shelf's category adapter, which queues the chapter-batch
		// service intent.
		shelf.categoryAdapter.downloadChapterBatch(1002, rest);
		runServices();
		Screens.settle();
		assertEquals(0, chapter(1002, 100203).isDownloaded);
		// No .qd file may remain for the refused chapter.
		assertFalse(new File(ChapterFiles.getQdFilePath(1002, 100203)).exists());
	}

	@Test
	public void stopAndFailureEndTheDownload() throws Exception {
		BookShelfManager.addDownloadRecord(db, 1001, "青云志异", 0, "墨尘", 0, "");
		// The chapter list is fetched first so the shelf row's button reads "更新".
		BookShelfManager.downloadChapterList(1001, app, db, false);
		BooksViewActivity shelf = shelf();
		TextView button = (TextView) shelf.getWindow().getDecorView().findViewById(R.id.booksview_list_item_menu_download);
		assertEquals("更新", button.getText().toString());

		// the shelf database held: the download stays at its start until the stop comes
		SQLiteDatabase held = db.getWritableDatabase();
		held.beginTransaction();
		button.performClick();
		runServices();
		assertTrue(DownloadManager.getInstance().findTask(1001) != null);
		button.performClick();
		runServices();
		held.endTransaction();
		Screens.settle();

		// After the stop no task is left, and no chapter was flagged or written.
		assertNull(DownloadManager.getInstance().findTask(1001));
		for (int id = 100101; id <= 100104; id++) {
			assertEquals(0, chapter(1001, id).isDownloaded);
			assertFalse(cpt(1001, id).exists());
		}

		// Book 9999 has no chapters the download can get. The failure must end the task and post a
		// notification under id 9999, titled from the book name.
		BookShelfManager.addDownloadRecord(db, 9999, "失传之书", 0, "佚名", 0, "");
		bookMenuDownload(shelf, 9999);
		assertNull(DownloadManager.getInstance().findTask(9999));
		NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notice = shadowOf(notices).getNotification(9999);
		assertEquals("《失传之书》下载失败", shadowOf(notice).getContentTitle());
	}
}
