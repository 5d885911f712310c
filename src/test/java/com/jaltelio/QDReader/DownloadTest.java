package com.jaltelio.QDReader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.DataAccess.ChapterDataAccess;
import com.jaltelio.QDReader.model.BookShelfManager;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.service.download.ChapterFiles;
import com.jaltelio.QDReader.service.download.DownloadManager;
import com.jaltelio.QDReader.service.download.DownloadService;
import com.jaltelio.QDReader.ui.BaseApplication;
import com.jaltelio.QDReader.ui.MainActivity;
import com.jaltelio.QDReader.ui.MainGroupActivity;
import com.jaltelio.QDReader.ui.GroupActivity.BooksViewActivity;
import com.jaltelio.QDReader.ui.view.BookListController;
import com.jaltelio.QDReader_C1460788.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** G1, G2: downloads of books and chapters from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
	@Rule
	public StubServerRule stub = new StubServerRule();

	private final BaseApplication app = BaseApplication.getInstance();

	/** Runs DownloadService with the Intent the program sent last. */
	private Intent runService() {
		Intent sent = shadowOf(app).getNextStartedService();
		Robolectric.buildService(DownloadService.class, sent).create().startCommand(0, 1);
		return sent;
	}

	private static void awaitBook(int qdBookId) {
		for (int i = 0; i < 4 && DownloadManager.getInstance().findTask(qdBookId) != null; i++) {
			com.jaltelio.QDReader.service.download.DownloadTask t = DownloadManager.getInstance().findTask(qdBookId);
			System.out.println("TASK " + t.status + " " + t.mode + " " + t.chapters.size() + " " + t.totalCount);
			Screens.settle();
		}
		Screens.settle();
	}

	private BooksViewActivity shelf() throws Exception {
		HostSetup.allowChildActivities();
		Intent launch = new Intent(Intent.ACTION_MAIN);
		launch.addCategory(Intent.CATEGORY_LAUNCHER);
		MainGroupActivity main = Screens.follow(Screens.launch(MainActivity.class, launch), MainGroupActivity.class);
		return (BooksViewActivity) main.getLocalActivityManager().getCurrentActivity();
	}

	@Test
	public void shelfDownloadsWholeBook() throws Exception {
		BookShelfManager.addDownloadRecord(app.getDataAccess(), 1001, "青云志异", 0, "墨尘", 0, "");
		BooksViewActivity shelf = shelf();
		System.out.println("SHELF " + Screens.visibleText(shelf.getParent()));
		BookListController controller = PurchaseTest.all(shelf.getWindow().getDecorView(), BookListController.class).get(0);
		controller.startDownload(app.getDataAccess().getBookItem(1001, app.getQDUserId()));
		Intent sent = runService();
		System.out.println("SENT " + sent + " " + sent.getExtras());
		awaitBook(1001);
		for (ChapterItem c : ChapterDataAccess.getInstance(app, 1001, app.getQDUserId()).getChapters()) {
			System.out.println("CH " + c.chapterId + " " + c.isDownloaded + " " + new File(ChapterFiles.getCptFilePath(1001, c.chapterId)).exists());
		}
		System.out.println("SHELF " + Screens.visibleText(shelf.getParent()));
	}
}
