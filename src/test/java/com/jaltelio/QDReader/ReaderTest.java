/*
 * Shared helpers and tests for opening each kind of book in the text reader: local txt in two
 * encodings, UMD and EPUB files built in memory, and online books from the server rule. Local
 * books are written into the app's book directory, registered on the shelf and opened with an
 * Intent carrying the book id; the reader is then driven with key and tap and inspected through
 * shown, which renders the page engine into a recording canvas. Online flows go through the real
 * detail and purchase screens and need runServices after each step that starts a service.
 * ReaderMenuTest imports most of these helpers statically.
 */
package com.jaltelio.QDReader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.webkit.CookieManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader.api.BookCaseApi;
import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.model.BookShelfManager;
import com.jaltelio.QDReader.pagination.BookmarkAware;
import com.jaltelio.QDReader.service.download.DownloadService;
import com.jaltelio.QDReader.ui.BaseApplication;
import com.jaltelio.QDReader.ui.BuyActivity;
import com.jaltelio.QDReader.ui.MainGroupActivity;
import com.jaltelio.QDReader.ui.v3.ShowBookActivity;
import com.jaltelio.QDReader.ui.notice.NoticeDialog;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;
import com.jaltelio.QDReader.ui.v3.view.BookDirectoryView;
import com.jaltelio.QDReader.ui.v3.view.ChapterDownloadActivity;
import com.jaltelio.QDReader.ui.woa.LoginPopupwindowActivity;
import com.jaltelio.QDReader.util.SessionManager;
import com.jaltelio.QDReader_C1460788.R;
import com.snda.sdk.SNDAAPI;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Reader jobs F1-F4 and F9: each kind of book opened the way the program opens it, its pages
 * turned, its position kept.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderTest {
	/**
	 * Each test gets its own rule instance; its server() handle sets balances and rent length for
	 * the purchase tests.
	 */
	@Rule
	public StubServerRule server = new StubServerRule();

	static BaseApplication app() {
		return BaseApplication.getInstance();
	}

	static String write(String name, byte[] data) throws Exception {
		// The file goes into the app's book directory under the name given, replacing any file of
		// that name; the full path returned is also what queryBookStatus looks books up by.
		File file = new File(app().getStorage().getBookDir(), name);
		FileOutputStream out = new FileOutputStream(file);
		out.write(data);
		out.close();
		return file.getPath();
	}

	/** The Intent BookShelfManager.openBook builds for the local book of that file. */
	static Intent shelfIntent(String path) {
		// The file must already exist; after registering, the book's id is read back by its path.
		BookShelfManager.addLocalBookFile(path, 0, app().getDataAccess());
		BookItem book = app().getDataAccess().queryBookStatus(path);
		return new Intent(app(), TextReadActivity.class).putExtra("BookId", book.bookId);
	}

	static ActivityController<TextReadActivity> start(Intent intent) {
		// setup runs the activity through create, start, resume and visible, so by return the
		// reader is laid out and can render.
		ActivityController<TextReadActivity> controller = Robolectric.buildActivity(TextReadActivity.class, intent).setup();
		Screens.settle();
		return controller;
	}

	static TextReadActivity open(String path) {
		return start(shelfIntent(path)).get();
	}

	/** Records what the renderer draws: its text lines, other texts and pictures, one a line. */
	static final class Shown extends Canvas {
		/**
		 * Text lines and picture markers in draw order: the page body as the tests compare it.
		 */
		final StringBuilder lines = new StringBuilder();
		/**
		 * Every text drawn, including single strings such as headings and buttons, but no
		 * pictures.
		 */
		final StringBuilder all = new StringBuilder();
		/**
		 * Colour and size come from the last text line drawn, background from the last fill.
		 */
		int lineCount, textColor, background;
		float textSize;

		Shown() {
			// A real 480 by 800 bitmap backs the canvas so draws on it have a surface.
			super(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
		}

		@Override
		public void drawPosText(String text, float[] pos, Paint paint) {
			lines.append(text).append('\n');
			all.append(text).append('\n');
			lineCount++;
			textColor = paint.getColor();
			textSize = paint.getTextSize();
		}

		@Override
		public void drawColor(int color) {
			background = color;
		}

		@Override
		public void drawText(String text, float x, float y, Paint paint) {
			// Plain drawText goes only to all, which is why volume titles and the buy label are
			// checked in all and not in lines.
			all.append(text).append('\n');
		}

		@Override
		public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
			// A picture becomes the line [图] in lines, so an EPUB image page starts with it.
			lines.append("[图]\n");
		}
	}

	static Shown shown(TextReadActivity reader) {
		Shown canvas = new Shown();
		// Renders the current page straight through the engine into a fresh canvas on each call,
		// so the values describe only that page and need no view drawing.
		reader.readPageView.pageEngine.render(canvas);
		return canvas;
	}

	/** The text lines of the page shown, one a line. */
	static String page(TextReadActivity reader) {
		return shown(reader).lines.toString();
	}

	static void key(TextReadActivity reader, int code) {
		// A press and a release are both sent through the activity, so its key handling sees a
		// whole key stroke.
		reader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		reader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		Screens.settle();
	}

	/** A tap on the page at the share of its width and height given. */
	static void tap(TextReadActivity reader, float x, float y) {
		View view = reader.readPageView.getChildAt(0);
		// Fractions are taken of the display size, not of the view's.
		int width = reader.getWindowManager().getDefaultDisplay().getWidth();
		int height = reader.getWindowManager().getDefaultDisplay().getHeight();
		long now = SystemClock.uptimeMillis();
		// Press and release are 50 ms apart at the same point, so the view sees a tap and not a
		// drag; the clock itself is not moved.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x * width, y * height, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x * width, y * height, 0));
		Screens.settle();
	}

	/** Runs the services the program started, as the system would, and waits for their work. */
	@SuppressWarnings("unchecked")
	static void runServices() throws Exception {
		// Repeats until a pass starts no service: each pass settles, then builds every queued
		// service and delivers its start command with flags 0 and start id 1. A service started by
		// another service, or by work the settling ran, is picked up on the next pass.
		boolean started = true;
		while (started) {
			started = false;
			Screens.settle();
			Intent intent;
			while ((intent = shadowOf(app()).getNextStartedService()) != null) {
				// The class comes from the Intent's component, so each started Intent must name
				// one.
				Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
				Robolectric.buildService(type, intent).create().startCommand(0, 1);
				started = true;
			}
		}
	}

	static String paragraphs(int count) {
		StringBuilder text = new StringBuilder();
		for (int i = 1; i <= count; i++)
			text.append("第").append(i).append("段，天色渐渐暗了下来，远处的山影像一条沉睡的龙。\r\n");
		return text.toString();
	}

	@Test
	public void txtHandedInTurnsPagesByTouchAndKeysAndReopensAtTheSavedPage() throws Exception {
		String path = write("gbk.txt", paragraphs(300).getBytes("GBK"));
		HostSetup.allowChildActivities();
		MainGroupActivity main = Screens.launch(MainGroupActivity.class,
				new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(path))));
		// The main screen can start other activities first; the queue is drained until the
		// reader's Intent comes.
		Intent opened = shadowOf(main).getNextStartedActivity();
		while (!opened.getComponent().getClassName().equals(TextReadActivity.class.getName()))
			opened = shadowOf(main).getNextStartedActivity();
		ActivityController<TextReadActivity> controller = start(opened);
		TextReadActivity reader = controller.get();
		String first = page(reader);
		assertTrue(first, first.startsWith("第1段，天色渐渐暗了下来，远处的山影像一条沉睡的龙。\n第2段，"));

		key(reader, KeyEvent.KEYCODE_VOLUME_DOWN);
		String second = page(reader);
		assertTrue(second, second.startsWith("第") && !second.contains("第1段"));
		// A tap at the right edge turns forward, one at the left edge turns back.
		tap(reader, 0.9f, 0.5f);
		String third = page(reader);
		assertTrue(third, third.startsWith("第") && !third.equals(second));
		tap(reader, 0.1f, 0.5f);
		assertEquals(second, page(reader));

		// The reader is destroyed so the reopened one must take its position from what was saved.
		controller.pause().stop().destroy();
		BookItem book = app().getDataAccess().queryBookStatus(path);
		// Reopening goes through the shelf's openBook, not through the earlier Intent.
		BookShelfManager.openBook(main, book);
		TextReadActivity again = Screens.follow(main, TextReadActivity.class);
		assertEquals(second, page(again));
		key(again, KeyEvent.KEYCODE_VOLUME_UP);
		assertEquals(first, page(again));
	}

	@Test
	public void pagesTurnedBackMatchThePagesTurnedForward() throws Exception {
		// a UTF-16 file, its encoding told by its byte order mark
		String text = "\ufeff" + paragraphs(300);
		// The first character written is the byte order mark, so the file starts with it in
		// UTF-16LE.
		TextReadActivity reader = open(write("utf16.txt", text.getBytes("UTF-16LE")));
		String[] forward = new String[4];
		for (int i = 0; i < 4; i++) {
			forward[i] = page(reader);
			key(reader, KeyEvent.KEYCODE_VOLUME_DOWN);
		}
		assertTrue(forward[0], forward[0].contains("第1段，天色渐渐暗了下来"));
		String[] backward = new String[4];
		// After the forward loop the reader sits on a fifth page, so the first turn back lands on
		// the fourth, stored in backward[3].
		for (int i = 3; i >= 0; i--) {
			key(reader, KeyEvent.KEYCODE_VOLUME_UP);
			backward[i] = page(reader);
		}
		assertArrayEquals(forward, backward);
	}

	/** A UMD file as ChapterData reads it: header records, the zlib blocks, chapter offsets and titles. */
	static byte[] umd(String title, String author, String[] chapters, String[] bodies) throws Exception {
		// All chapters are joined into one text, each title and body ended by U+2029; offsets hold
		// each chapter's start in bytes of that text in UTF-16LE, two per char, and titles hold
		// each title's byte length in one byte, then its bytes. A 6-char first title with a
		// 10-char body puts the second chapter at (6 + 1 + 10 + 1) × 2 = 36.
		StringBuilder whole = new StringBuilder();
		ByteArrayOutputStream offsets = new ByteArrayOutputStream();
		ByteArrayOutputStream titles = new ByteArrayOutputStream();
		for (int i = 0; i < chapters.length; i++) {
			int32(offsets, whole.length() * 2);
			byte[] name = chapters[i].getBytes("UTF-16LE");
			titles.write(name.length);
			titles.write(name);
			whole.append(chapters[i]).append('\u2029').append(bodies[i]).append('\u2029');
		}
		byte[] text = whole.toString().getBytes("UTF-16LE");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The file opens with a fixed 32-bit signature, written low byte first like every int32
		// here.
		int32(out, 0xde9a9b89);
		record(out, 0x02, title.getBytes("UTF-16LE"));
		record(out, 0x03, author.getBytes("UTF-16LE"));
		// Record 0x0b carries the whole UTF-16LE text length in bytes.
		ByteArrayOutputStream length = new ByteArrayOutputStream();
		int32(length, text.length);
		record(out, 0x0b, length.toByteArray());
		// The text is cut into pieces of at most 32768 bytes, each deflated on its own into a
		// block numbered from 1; the 70000-byte buffer leaves room even when deflate cannot shrink
		// a piece.
		for (int at = 0, id = 1; at < text.length; at += 32768, id++) {
			Deflater deflater = new Deflater();
			deflater.setInput(text, at, Math.min(32768, text.length - at));
			deflater.finish();
			byte[] packed = new byte[70000];
			block(out, id, packed, deflater.deflate(packed));
		}
		// Records 0x83 and 0x84 each come before their block, 100 holding the chapter offsets and
		// 101 the titles; their four data bytes are all zero.
		record(out, 0x83, new byte[4]);
		block(out, 100, offsets.toByteArray(), offsets.size());
		record(out, 0x84, new byte[4]);
		block(out, 101, titles.toByteArray(), titles.size());
		return out.toByteArray();
	}

	static void int32(ByteArrayOutputStream out, int value) {
		// Little-endian, low byte first; ByteArrayOutputStream.write keeps only the low 8 bits, so
		// 300 is written as 2C 01 00 00.
		for (int i = 0; i < 4; i++)
			out.write(value >> (8 * i));
	}

	static void record(ByteArrayOutputStream out, int type, byte[] data) {
		// Layout: '#', the type in two bytes low first, a zero, one length byte counting these
		// five header bytes plus the data, then the data; a 12-byte title gives length 17.
		out.write('#');
		out.write(type);
		out.write(type >> 8);
		out.write(0);
		out.write(data.length + 5);
		out.write(data, 0, data.length);
	}

	static void block(ByteArrayOutputStream out, int id, byte[] data, int length) {
		// Layout: '$', the id, a length counting the 9 header bytes (1 + 4 + 4) plus the data,
		// then only the first length bytes of data.
		out.write('$');
		int32(out, id);
		int32(out, length + 9);
		out.write(data, 0, length);
	}

	@Test
	public void umdBookShowsItsChaptersAndTurnsPages() throws Exception {
		StringBuilder longBody = new StringBuilder();
		// 120 sentences make the first chapter longer than a page; the second chapter is a single
		// sentence.
		for (int i = 1; i <= 120; i++)
			longBody.append("第").append(i).append("句，风从北方吹来，带着雪的味道。\u2029");
		String path = write("book.umd", umd("雪国", "佚名", new String[] { "第一章 北风", "第二章 雪夜" },
				new String[] { longBody.toString(), "夜里下起了大雪。" }));
		TextReadActivity reader = open(path);
		// getPageSize gives the chapter titles, here the ones written into block 101.
		assertArrayEquals(new String[] { "第一章 北风", "第二章 雪夜" }, reader.readPageView.getPageSize());
		String first = page(reader);
		assertTrue(first, first.startsWith("第一章 北风\n第1句，风从北方吹来"));
		key(reader, KeyEvent.KEYCODE_VOLUME_DOWN);
		String second = page(reader);
		assertTrue(second, second.startsWith("第") && !second.contains("第1句"));
		key(reader, KeyEvent.KEYCODE_VOLUME_UP);
		assertEquals(first, page(reader));
		menu(reader, "目录");
		// Row 1 of the directory panel is the second chapter.
		panel(reader).listView.performItemClick(null, 1, 1);
		Screens.settle();
		assertTrue(page(reader), page(reader).startsWith("第二章 雪夜\n夜里下起了大雪。\n"));
	}

	static byte[] epub() throws Exception {
		// container.xml points to content.opf, which names title, author and cover image, lists
		// both chapters in its spine and refers to the ncx contents; chapter one puts an image
		// between two paragraphs, and chapter two repeats one paragraph 40 times after its first
		// so it spans pages.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		String[][] files = {
				{ "META-INF/container.xml", "<?xml version=\"1.0\"?><container xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\" version=\"1.0\"><rootfiles><rootfile full-path=\"OEBPS/content.opf\" media-type=\"application/oebps-package+xml\"/></rootfiles></container>" },
				{ "OEBPS/content.opf", "<?xml version=\"1.0\"?><package xmlns=\"http://www.idpf.org/2007/opf\" version=\"2.0\"><metadata xmlns:dc=\"http://purl.org/dc/elements/1.1/\"><dc:title>江南春</dc:title><dc:creator>白石</dc:creator><meta name=\"cover\" content=\"cover\"/></metadata>"
						+ "<manifest><item id=\"ncx\" href=\"toc.ncx\" media-type=\"application/x-dtbncx+xml\"/><item id=\"c1\" href=\"text/c1.xhtml\" media-type=\"application/xhtml+xml\"/><item id=\"c2\" href=\"text/c2.xhtml\" media-type=\"application/xhtml+xml\"/><item id=\"cover\" href=\"images/cover.png\" media-type=\"image/png\"/></manifest>"
						+ "<spine toc=\"ncx\"><itemref idref=\"c1\"/><itemref idref=\"c2\"/></spine></package>" },
				{ "OEBPS/toc.ncx", "<?xml version=\"1.0\"?><ncx xmlns=\"http://www.daisy.org/z3986/2005/ncx/\"><navMap><navPoint id=\"n1\"><navLabel><text>第一章 烟雨</text></navLabel><content src=\"text/c1.xhtml\"/></navPoint><navPoint id=\"n2\"><navLabel><text>第二章 归舟</text></navLabel><content src=\"text/c2.xhtml\"/></navPoint></navMap></ncx>" },
				{ "OEBPS/text/c1.xhtml", "<?xml version=\"1.0\"?><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title>c1</title></head><body><h1>第一章 烟雨</h1><p>三月的江南，细雨如丝。</p><p><img src=\"../images/cover.png\"/></p><p>桥下的小船慢慢划过。</p></body></html>" },
				{ "OEBPS/text/c2.xhtml", "<?xml version=\"1.0\"?><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title>c2</title></head><body><h1>第二章 归舟</h1><p>船家摇着橹回到了村口。</p>" + new String(new char[40]).replace("\0", "<p>河边的柳树在风里轻轻摇着。</p>") + "</body></html>" } };
		for (String[] file : files) {
			zip.putNextEntry(new ZipEntry(file[0]));
			zip.write(file[1].getBytes("UTF-8"));
		}
		zip.putNextEntry(new ZipEntry("OEBPS/images/cover.png"));
		Bitmap picture = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
		picture.eraseColor(0xFF3366CC);
		// The cover is a plain 40 by 60 PNG written straight into the open zip entry; closing the
		// zip afterwards also ends that entry.
		picture.compress(Bitmap.CompressFormat.PNG, 100, zip);
		zip.close();
		return bytes.toByteArray();
	}

	@Test
	public void epubBookShowsChaptersImageCoverAndMetadata() throws Exception {
		String path = write("book.epub", epub());
		TextReadActivity reader = open(path);
		assertArrayEquals(new String[] { "第一章 烟雨", "第二章 归舟" }, reader.readPageView.getPageSize());
		String first = page(reader);
		assertTrue(first, first.startsWith("第一章 烟雨\n三月的江南，细雨如丝。\n"));
		key(reader, KeyEvent.KEYCODE_VOLUME_DOWN);
		// The image page is followed by a page that resumes with the paragraph after it.
		assertTrue(page(reader), page(reader).startsWith("[图]\n"));
		key(reader, KeyEvent.KEYCODE_VOLUME_DOWN);
		assertTrue(page(reader), page(reader).startsWith("桥下的小船慢慢划过。\n"));
		BookItem book = app().getDataAccess().queryBookStatus(path);
		assertEquals("江南春", book.bookName);
		assertEquals("白石", book.author);
		// The stored cover path must name a file with content.
		assertTrue(book.coverPath, new File(book.coverPath).length() > 0);
		key(reader, KeyEvent.KEYCODE_VOLUME_DOWN);
		assertTrue(page(reader), page(reader).startsWith("第二章 归舟\n船家摇着橹回到了村口。\n"));
	}

	/** Logs in as LoginCompleteTask does: the cmfuToken cookie, then the user stored as SettingUserToken. */
	static void login(String account) throws Exception {
		// A token for the account is set as the session cookie, then the user id is obtained from
		// BookCaseApi and stored with the account name as JSON under SettingUserToken; loadUser
		// then reads it back.
		SessionManager.cmfuToken = "cmfuToken=" + SNDAAPI.token(account, "secret");
		CookieManager.getInstance().setCookie("rd.example", SessionManager.cmfuToken);
		long id = new BookCaseApi(app()).getQDUserId();
		SettingsStore.putString(app().getDataAccess(), "SettingUserToken", "{\"UserId\":" + id + ",\"UserName\":\"" + account + "\"}");
		app().loadUser();
	}

	static boolean click(View view, String text) {
		// Depth-first in child order: only a shown TextView whose whole text equals the label is
		// clicked, the search stops at the first, and the result tells whether any was.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
			view.performClick();
			return true;
		}
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				if (click(((ViewGroup) view).getChildAt(i), text))
					return true;
		return false;
	}

	/** Opens an online book the way its detail page does (the read button) and waits for its chapters. */
	static TextReadActivity openOnline(int bookId) throws Exception {
		// The detail screen is given only the book id; its read button starts the reader, which
		// follow picks up, and services run so chapter fetches finish before return.
		ShowBookActivity detail = Screens.launch(ShowBookActivity.class, new Intent().putExtra("QDBookId", bookId));
		detail.findViewById(R.id.bookstore_showbook_read).performClick();
		Screens.settle();
		TextReadActivity reader = Screens.follow(detail, TextReadActivity.class);
		runServices();
		return reader;
	}

	/** The buy button of a purchase prompt page, as a share of the screen, or null. */
	static float[] buyButton(TextReadActivity reader) {
		// Probes the engine's hit test down the middle of the display from 34% to 66% of its
		// height in steps of about 1%, returning the first point inside the button as fractions
		// for tap, or null when none of those points hits.
		BookmarkAware engine = (BookmarkAware) reader.readPageView.pageEngine;
		int width = reader.getWindowManager().getDefaultDisplay().getWidth();
		int height = reader.getWindowManager().getDefaultDisplay().getHeight();
		for (float y = 0.34f; y < 0.66f; y += 0.01f)
			if (engine.isInBuyButton(new PointF(width / 2, y * height)))
				return new float[] { 0.5f, y };
		return null;
	}

	@Test
	public void onlineBookShowsFreeChaptersAndVipChaptersOnlyOnceBought() throws Exception {
		TextReadActivity reader = openOnline(1002);
		assertTrue(page(reader), page(reader).startsWith("第一章 最后的舰队\n舰队已经在星海中漂流了三百年。\n"));
		key(reader, KeyEvent.KEYCODE_VOLUME_DOWN);
		assertTrue(page(reader), page(reader).startsWith("第二章 信号\n深夜"));
		key(reader, KeyEvent.KEYCODE_VOLUME_DOWN);
		// the first page of a new volume names it
		assertTrue(shown(reader).all.toString(), shown(reader).all.toString().startsWith("星海归途\n第一分册\n"));
		key(reader, KeyEvent.KEYCODE_VOLUME_DOWN);
		// The VIP chapter page is produced once services have run; unbought, it holds only the
		// prompt and its 购买 button.
		runServices();
		assertTrue(shown(reader).all.toString(), shown(reader).all.toString().startsWith("第三章 跃迁\n需要购买后才能阅读。\n购买\n"));

		// The button is found once, and the same point is tapped before and after login.
		float[] button = buyButton(reader);
		tap(reader, button[0], button[1]);
		// Not logged in, the first tap opens the login popup instead of the purchase screen.
		assertEquals(LoginPopupwindowActivity.class.getName(), shadowOf(reader).getNextStartedActivity().getComponent().getClassName());
		login("reader1");
		server.server().setBalance("reader1", 100);
		tap(reader, button[0], button[1]);
		Intent buy = shadowOf(reader).getNextStartedActivity();
		BuyActivity buyer = Screens.launch(BuyActivity.class, buy);
		// Subscribes to everything, then the confirmation dialog is accepted.
		click(buyer.getWindow().getDecorView(), "订阅全部");
		Screens.settle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screens.settle();
		// The purchase screen's result is handed back to the reader by hand, and services run so
		// the bought chapter is fetched.
		shadowOf(reader).receiveResult(buy, Activity.RESULT_OK, shadowOf(buyer).getResultIntent());
		runServices();
		assertTrue(page(reader), page(reader).startsWith("第三章 跃迁\n舰队开始准备跃迁。\n引擎的轰鸣声传遍了每一个舱室。\n"));
	}

	@Test
	public void rentedChapterReadsUntilItsRentalExpires() throws Exception {
		login("reader2");
		openOnline(1002).finish();
		server.server().setBalance("reader2", 300);
		server.server().setRentLength(25000);
		// a day's rent of the first volume, then its chapters fetched as the purchase screen fetches them
		long rentedAt = System.currentTimeMillis();
		// The server must answer Result 0 to the rent request.
		assertEquals(0, new BookCaseApi(app(), 1002).requestChapters("20021", 1, 1).getInt("Result"));
		// The volume's two VIP chapters, 100203 and 100204, are fetched through DownloadService
		// with the same action and extras the purchase screen uses.
		ArrayList<ChapterItem> rented = new ArrayList<ChapterItem>();
		for (int id : new int[] { 100203, 100204 }) {
			ChapterItem item = new ChapterItem();
			item.chapterId = id;
			item.isVip = 1;
			item.sortOrder = 1002;
			rented.add(item);
		}
		app().startService(new Intent("com.jaltelio.QDReader.ACTION_DOWNLOAD_CHAPTERS").setClass(app(), DownloadService.class)
				.putExtra("QDBookId", 1002).putParcelableArrayListExtra("ChapterList", rented));
		runServices();
		BookItem book = app().getDataAccess().getBookItem(1002, app().getQDUserId());
		Intent atChapter = new Intent(app(), TextReadActivity.class).putExtra("BookId", book.bookId).putExtra("ChapterIndex", 100204);
		ActivityController<TextReadActivity> controller = start(atChapter);
		assertTrue(page(controller.get()), page(controller.get()).startsWith("第四章 风暴\n跃迁途中遭遇了空间风暴。\n"));
		controller.pause().stop().destroy();

		// Sleeps in real time until 25000 ms after renting, the stub's rent length; Math.max keeps
		// the wait at zero if that time has already passed.
		Thread.sleep(Math.max(0, 25000 - (System.currentTimeMillis() - rentedAt)));
		TextReadActivity reader = start(atChapter).get();
		// Reopened after expiry, the chapter shows its title and the expiry line in place of its
		// text.
		assertTrue(shown(reader).all.toString(), shown(reader).all.toString().startsWith("第四章 风暴\n已过期，请重新租赁\n"));
		assertEquals("章节租期已过，请重新下载", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	/** The directory panel of a local book. */
	static ChapterDownloadActivity panel(TextReadActivity reader) {
		// Looks three parents up from the page view and returns the first child there that is a
		// ChapterDownloadActivity; finding none fails the test.
		ViewGroup container = (ViewGroup) reader.readPageView.getParent().getParent().getParent();
		for (int i = 0; i < container.getChildCount(); i++)
			if (container.getChildAt(i) instanceof ChapterDownloadActivity)
				return (ChapterDownloadActivity) container.getChildAt(i);
		throw new AssertionError("no directory panel");
	}

	/** Opens the reader menu with a tap in the middle of the page and taps its item. */
	static void menu(TextReadActivity reader, String item) {
		// The middle tap opens the popup; click must find the item among its shown views, so a
		// missing item fails here and not later.
		tap(reader, 0.5f, 0.5f);
		assertTrue(click(reader.readPageView.dialogHost.readPopupView.getContentView(), item));
		Screens.settle();
	}

	@Test
	public void goesToAChapterOrAPercentageAndFetchesTheNextChapterAhead() throws Exception {
		TextReadActivity reader = openOnline(1001);
		// the chapter after the one read was fetched ahead
		assertEquals("第二章 拜师 (已下载)", reader.readPageView.getPageSize()[1]);
		assertEquals("第三章 练剑 (未下载)", reader.readPageView.getPageSize()[2]);
		menu(reader, "目录");
		BookDirectoryView directory = reader.readMenuView;
		// The adapter mixes chapter rows with other rows, so the chapter is found by name;
		// clicking it starts the fetch that runServices completes.
		for (int i = 0; i < directory.listView.getAdapter().getCount(); i++) {
			Object row = directory.listView.getAdapter().getItem(i);
			if (row instanceof ChapterItem && ((ChapterItem) row).chapterName.equals("第三章 练剑"))
				directory.listView.performItemClick(null, i, i);
		}
		runServices();
		assertTrue(page(reader), page(reader).startsWith("第三章 练剑\n每天清晨，他都在松树下练剑。\n"));

		TextReadActivity txt = open(write("percent.txt", paragraphs(300).getBytes("GBK")));
		tap(txt, 0.5f, 0.5f);
		NoticeDialog menu = (NoticeDialog) txt.readPageView.dialogHost.readPopupView.getContentView();
		// The progress bar is the first child of the menu's second child.
		SeekBar bar = (SeekBar) ((ViewGroup) menu.getChildAt(1)).getChildAt(0);
		bar.setProgress(500);
		// setProgress alone does not end a drag, so onStopTrackingTouch is called to make the
		// reader jump; progress 500 must land on paragraph 151 of 300.
		menu.onStopTrackingTouch(bar);
		Screens.settle();
		assertTrue(page(txt), page(txt).startsWith("第151段，"));

		// three quarters of a two-chapter book is half way through the second chapter
		TextReadActivity epub = open(write("percent.epub", epub()));
		tap(epub, 0.5f, 0.5f);
		menu = (NoticeDialog) epub.readPageView.dialogHost.readPopupView.getContentView();
		bar = (SeekBar) ((ViewGroup) menu.getChildAt(1)).getChildAt(0);
		bar.setProgress(750);
		menu.onStopTrackingTouch(bar);
		Screens.settle();
		assertTrue(page(epub), page(epub).startsWith("河边的柳树在风里轻轻摇着。\n"));
	}
}
