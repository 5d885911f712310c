package com.jaltelio.QDReader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.jaltelio.QDReader.model.BookChapter;
import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.model.BookShelfManager;
import com.jaltelio.QDReader.ui.BaseApplication;
import com.jaltelio.QDReader.ui.DirectoryActivity;
import com.jaltelio.QDReader.ui.HtmlReadActivity;
import com.jaltelio.QDReader_C1460788.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

/** F11: a CHM book (src/test/resources/sample.chm, made with chmcmd) in the CHM reader. */
@RunWith(RobolectricTestRunner.class)
public class ChmReaderTest {
	/**
	 * Controllers of the readers started by open. A test that closes a reader itself must remove
	 * it from this list first, or closeReaders would destroy it a second time.
	 */
	private final List<ActivityController<HtmlReadActivity>> opened = new ArrayList<ActivityController<HtmlReadActivity>>();

	@After
	public void closeReaders() {
		for (ActivityController<HtmlReadActivity> c : opened) {
			// Pause, then stop, then destroy follows the system's own order, so the reader's
			// lifecycle callbacks run as they would on a device.
			c.pause().stop().destroy();
		}
	}

	/** The shelf's entry for the file, as a handed-in or imported .chm gets it. */
	private BookItem shelve(String resource) throws Exception {
		BaseApplication app = BaseApplication.getInstance();
		File file = new File(app.getFilesDir(), resource);
		// The leading slash resolves the name from the classpath root, so the file comes from the
		// test resources.
		InputStream in = getClass().getResourceAsStream("/" + resource);
		// REPLACE_EXISTING lets a later call overwrite a copy already left in the files directory.
		Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		in.close();
		// The returned shelf row carries the bookId that open puts on its intent.
		return BookShelfManager.addLocalBookFile(file.getPath(), 0, app.getDataAccess());
	}

	/** The reader opened the way MainGroupActivity.openBook opens a chm book. */
	private HtmlReadActivity open(BookItem book) {
		Intent intent = new Intent();
		intent.putExtra("BookId", book.bookId);
		// setup() runs the activity through create, start and resume. Screens.settle then lets
		// posted work finish before anything is inspected.
		ActivityController<HtmlReadActivity> c = Robolectric.buildActivity(HtmlReadActivity.class, intent).setup();
		opened.add(c);
		Screens.settle();
		return c.get();
	}

	private static WebView page(Activity reader) {
		return (WebView) reader.findViewById(R.id.appView);
	}

	private static String loaded(Activity reader) {
		// The shadow only records the URL of the latest load request, so this is what the reader
		// asked for, not what was rendered.
		return shadowOf(page(reader)).getLastLoadedUrl();
	}

	private static String fetch(String url) throws Exception {
		// Reading the body over a real connection shows that the URL is actually served, not just
		// requested.
		InputStream in = new URL(url).openConnection().getInputStream();
		String body = new String(in.readAllBytes(), "UTF-8");
		in.close();
		return body;
	}

	/** What the page's script does: window.ChmPlugin.name(x, y). */
	private static void pageCalls(Activity reader, String name, int x, int y) throws Exception {
		Object plugin = shadowOf(page(reader)).getJavascriptInterface("ChmPlugin");
		// getMethod finds only public methods taking two ints. A missing name fails here with
		// NoSuchMethodException.
		Method m = plugin.getClass().getMethod(name, int.class, int.class);
		// Needed when the interface object's class is not itself public, or invoke would be
		// refused.
		m.setAccessible(true);
		m.invoke(plugin, x, y);
		// Idling the main looper runs what the call posted to the UI thread, such as a toast,
		// before the caller asserts on it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void readsPagesDirectoryNextChapterAndBookmark() throws Exception {
		BookItem book = shelve("sample.chm");
		HtmlReadActivity reader = open(book);
		assertEquals("http://127.0.0.1:8099/intro.htm", loaded(reader));
		assertTrue(fetch(loaded(reader)).contains("<p>The sample book begins here.</p>"));

		reader.parseCatalog();
		Screens.settle();
		Intent sent = shadowOf(reader).getNextStartedActivity();
		DirectoryActivity directory = Screens.launch(DirectoryActivity.class, sent);
		List<String> texts = Screens.visibleText(directory);
		assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("Introduction", "Chapter One", "Chapter Two")));

		// Position 1 is the directory's second entry, "Chapter One", so the result sent back
		// should make the reader load ch1.htm.
		directory.directoryList.performItemClick(null, 1, 1);
		// The directory's result is handed back by hand because the two activities were built
		// separately and are not linked.
		shadowOf(reader).receiveResult(sent, shadowOf(directory).getResultCode(), shadowOf(directory).getResultIntent());
		assertEquals("http://127.0.0.1:8099/ch1.htm", loaded(reader));

		reader.loadNextChapter();
		assertEquals("http://127.0.0.1:8099/ch2.htm", loaded(reader));
		assertTrue(fetch(loaded(reader)).contains("Snow fell on the quiet town."));

		// Chapters count from 0 (intro, ch1, ch2), so a bookmark made on ch2.htm is stored with
		// chapterIndex 2. The second argument, 40, becomes scrollTop.
		pageCalls(reader, "AddBookMark", 0, 40);
		assertEquals("加入书签成功", ShadowToast.getTextOfLatestToast());
		BookChapter mark = BaseApplication.getInstance().getDataAccess().getBookChapters(book.bookId).get(0);
		assertEquals(2, mark.chapterIndex);
		assertEquals(40, mark.scrollTop);
	}

	@Test
	public void savedPositionIsRestoredOnReopening() throws Exception {
		BookItem book = shelve("sample.chm");
		HtmlReadActivity reader = open(book);
		reader.loadNextChapter();
		pageCalls(reader, "SavePosition", 5, 120);
		// Removing the controller before destroying it keeps closeReaders from destroying it
		// again.
		opened.remove(0).pause().stop().destroy();

		HtmlReadActivity again = open(book);
		assertEquals("http://127.0.0.1:8099/ch1.htm", loaded(again));
		// onPageFinished is fired by hand. After it, the position saved earlier (5,120) must show
		// up in a window.scroll script URL.
		shadowOf(page(again)).getWebViewClient().onPageFinished(page(again), loaded(again));
		assertTrue(loaded(again), loaded(again).contains("window.scroll(5,120)"));
	}

	@Test
	public void brokenFileAndFailedPageShowErrors() throws Exception {
		BookItem book = shelve("sample.chm");
		HtmlReadActivity reader = open(book);
		// The WebView's failure callback is called with code -2 for the current page. The reader
		// must answer by loading the bundled error page.
		shadowOf(page(reader)).getWebViewClient().onReceivedError(page(reader), -2, "", loaded(reader));
		assertEquals("file:///android_asset/www/ErrorPage.htm", loaded(reader));
		// Opening the asset proves the error page exists; open throws if it does not.
		reader.getAssets().open("www/ErrorPage.htm").close();

		// Text overwrites the shelved file so it no longer parses as CHM. Reopening the same book
		// must then give the "电子书不存在" toast.
		Files.write(new File(book.filePath).toPath(), "not a chm".getBytes());
		open(book);
		assertEquals("电子书不存在", ShadowToast.getTextOfLatestToast());
	}
}
