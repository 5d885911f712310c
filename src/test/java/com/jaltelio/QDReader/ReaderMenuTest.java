/*
 * Drives the text reader through its tap menu, dialogs, gestures and settings screens under
 * Robolectric, checking each change both in what the page engine draws and in the values kept by
 * SettingsStore. Most tests open a book with ReaderTest's helpers, act on it with menu, choose and
 * key, and read the result back through shown or page, which render the current page into a
 * recording canvas. Online-book tests rely on the server rule and on ReaderTest.runServices to let
 * started services finish before asserting. Settings written in one step are read back after the
 * activity is paused, destroyed or reopened, so the order of steps within each test matters.
 */
package com.jaltelio.QDReader;

import static com.jaltelio.QDReader.ReaderTest.app;
import static com.jaltelio.QDReader.ReaderTest.key;
import static com.jaltelio.QDReader.ReaderTest.menu;
import static com.jaltelio.QDReader.ReaderTest.open;
import static com.jaltelio.QDReader.ReaderTest.page;
import static com.jaltelio.QDReader.ReaderTest.panel;
import static com.jaltelio.QDReader.ReaderTest.paragraphs;
import static com.jaltelio.QDReader.ReaderTest.shelfIntent;
import static com.jaltelio.QDReader.ReaderTest.shown;
import static com.jaltelio.QDReader.ReaderTest.start;
import static com.jaltelio.QDReader.ReaderTest.tap;
import static com.jaltelio.QDReader.ReaderTest.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.gesture.GestureLibraries;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.gesture.GestureLibrary;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;

import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.service.download.ChapterFiles;
import com.jaltelio.QDReader.ui.AnimatedPageView;
import com.jaltelio.QDReader.ui.BasePageView;
import com.jaltelio.QDReader.ui.BuyActivity;
import com.jaltelio.QDReader.ui.PageViewCover;
import com.jaltelio.QDReader.ui.v3.MoreActivity;
import com.jaltelio.QDReader.ui.v3.ReadStyleActivity;
import com.jaltelio.QDReader.ui.v3.ScreenDisplayActivity;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;
import com.jaltelio.QDReader.ui.v3.view.BookDirectoryView;
import com.jaltelio.QDReader.ui.v3.view.BuyChapterView;
import com.jaltelio.QDReader_C1460788.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

/**
 * Reader jobs F5-F8, F10 and F12: the reader menu and what it sets, auto-scroll and speech,
 * bookmarks, the directory panels, praise and the settings screens.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderMenuTest {
	/**
	 * Each test gets its own rule instance; its server() handle sets account balances before the
	 * purchase flows below.
	 */
	@Rule
	public StubServerRule server = new StubServerRule();

	/**
	 * Reads a stored setting as a string, or null when it was never written; the tests compare
	 * string forms, so a font size of 23 is checked as "23".
	 */
	static String setting(String key) {
		return SettingsStore.getString(app().getDataAccess(), key, null);
	}

	/** Picks the item of the list dialog shown last. */
	static void choose(String item) {
		// Works on the latest alert dialog, so it must follow the step that opened the list. Items
		// match only when their string value equals the label exactly; a label not in the list
		// clicks nothing, and that shows up only in later assertions.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		for (int i = 0; i < dialog.getListView().getAdapter().getCount(); i++)
			if (String.valueOf(dialog.getListView().getAdapter().getItem(i)).equals(item))
				shadowOf(dialog).clickOnItem(i);
		Screens.settle();
	}

	/**
	 * Each menu change is checked on the drawn page and, where stored, in the settings; then the
	 * activity is destroyed and rebuilt from the same Intent to show that page position, font
	 * size, night colours, cover turning, windowed mode and brightness come back from storage.
	 */
	@Test
	public void menuSettingsChangeThePageAndStayAfterReopening() throws Exception {
		Intent intent = shelfIntent(write("menu.txt", paragraphs(300).getBytes("GBK")));
		ActivityController<TextReadActivity> controller = start(intent);
		TextReadActivity reader = controller.get();
		// The starting size is whatever the stored or default setting gives; 字号+ must add exactly
		// one, so a starting 22 becomes 23 and is stored as "23".
		float size = shown(reader).textSize;
		menu(reader, "字号+");
		assertEquals(size + 1, shown(reader).textSize, 0.01);
		assertEquals(String.valueOf((int) size + 1), setting("SettingFontSize"));
		// More line spacing fits fewer lines on the same page, so the count of drawn lines must
		// drop.
		int lines = shown(reader).lineCount;
		menu(reader, "行距+");
		assertEquals("4", setting("SettingLineHeight"));
		assertTrue(shown(reader).lineCount < lines);
		menu(reader, "背景");
		choose("背景二");
		assertEquals(0xff3b494c, shown(reader).textColor);
		menu(reader, "背景");
		choose("背景颜色");
		AlertDialog colours = (AlertDialog) ShadowDialog.getLatestDialog();
		// The first seek bar found gives the group holding the bars; children 1, 2 and 3 are set
		// to 200, 220 and 180, which must come back as Color.rgb(200, 220, 180).
		ViewGroup bars = (ViewGroup) findBar(colours.getWindow().getDecorView()).getParent();
		((SeekBar) bars.getChildAt(1)).setProgress(200);
		((SeekBar) bars.getChildAt(2)).setProgress(220);
		((SeekBar) bars.getChildAt(3)).setProgress(180);
		colours.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screens.settle();
		assertEquals(Color.rgb(200, 220, 180), shown(reader).background);
		menu(reader, "夜间");
		assertEquals(0xff333333, shown(reader).textColor);
		assertEquals(0xff000000, shown(reader).background);
		menu(reader, "亮度+");
		// The stored step "6" appears as a window brightness of 0.6; the pause and resume below
		// check that the value survives the activity being resumed.
		assertEquals(0.6f, reader.getWindow().getAttributes().screenBrightness, 0.01);
		assertEquals("6", setting("SettingBrightness"));
		controller.pause().resume();
		assertEquals(0.6f, reader.getWindow().getAttributes().screenBrightness, 0.01);
		menu(reader, "全屏");
		// Full screen starts on, so the first 全屏 turns the flag off and the masked flags must be
		// 0.
		assertEquals(0, reader.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
		menu(reader, "横竖屏");
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, reader.getRequestedOrientation());
		menu(reader, "翻页");
		choose("覆盖");
		assertTrue(reader.readPageView.getChildAt(0) instanceof PageViewCover);
		// One page is turned before closing so the reopened reader has a position other than the
		// start to restore.
		key(reader, KeyEvent.KEYCODE_VOLUME_DOWN);
		String shownPage = page(reader);
		// Destroying the activity makes the reopened reader rebuild every value from storage.
		controller.pause().stop().destroy();

		reader = start(intent).get();
		ReaderTest.Shown again = shown(reader);
		assertEquals(shownPage, again.lines.toString());
		assertEquals(size + 1, again.textSize, 0.01);
		assertEquals(0xff333333, again.textColor);
		assertTrue(reader.readPageView.getChildAt(0) instanceof PageViewCover);
		assertEquals(0, reader.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
		assertEquals(0.6f, reader.getWindow().getAttributes().screenBrightness, 0.01);
	}

	/** The first seek bar under the view. */
	static SeekBar findBar(View view) {
		// Depth-first in child order: returns the view itself if it is a SeekBar, else the first
		// one found among its descendants, or null when the tree holds none.
		if (view instanceof SeekBar)
			return (SeekBar) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				SeekBar bar = findBar(((ViewGroup) view).getChildAt(i));
				if (bar != null)
					return bar;
			}
		return null;
	}

	/**
	 * For every page-turn mode picked from the menu, volume down then up must turn forward and
	 * back to the same page, and a finger drag must also turn forward; the mode name is the
	 * assertion message, so a failure names the mode.
	 */
	@Test
	public void everyPageTurnModeTurnsPagesBothWays() throws Exception {
		TextReadActivity reader = open(write("modes.txt", paragraphs(300).getBytes("GBK")));
		// the settings screen's names (read_pageflip_array), each its own mode
		String[] modes = { "直接切换", "无效果", "覆盖", "平移", "上下覆盖", "上下翻页", "滚动" };
		for (int m = 0; m < modes.length; m++) {
			String mode = modes[m];
			menu(reader, "翻页");
			choose(mode);
			// SettingPageSwitch stores the mode's index in this list, e.g. 覆盖 stores "2", so
			// indexing the array with it must give back the name picked.
			assertEquals(mode, modes[Integer.parseInt(setting("SettingPageSwitch"))]);
			String before = page(reader);
			key(reader, KeyEvent.KEYCODE_VOLUME_DOWN);
			String after = page(reader);
			assertNotEquals(mode, before, after);
			key(reader, KeyEvent.KEYCODE_VOLUME_UP);
			assertEquals(mode, before, page(reader));
			// 覆盖 to 上下翻页 move the page with the finger
			boolean moving = m >= 2 && m <= 5;
			// Five moves 30 ms apart make a quick drag of 150 ms in all.
			drag(reader, 5, 30, moving);
			assertEquals(mode, after, page(reader));
			// Each drag turned forward, so one turn back restores the starting page before the
			// next check.
			key(reader, KeyEvent.KEYCODE_VOLUME_UP);
			if (moving) {
				// a slow drag, released below a fling's speed, finishes the turn too
				drag(reader, 80, 150, true);
				assertEquals(mode, after, page(reader));
				key(reader, KeyEvent.KEYCODE_VOLUME_UP);
			}
		}
	}

	/**
	 * A drag up and to the left across the page in the moves given, each the time given apart and
	 * drawn as the screen would. Where the page moves with the finger, the view reports the turn
	 * while it lasts and asks to be drawn again on release.
	 */
	static void drag(TextReadActivity reader, int moves, long step, boolean moving) {
		// Events go straight to the page view, not through the activity; after each one the view
		// is drawn onto an offscreen bitmap of its own size, as a screen frame would.
		View view = reader.readPageView.getChildAt(0);
		Canvas screen = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
		long now = SystemClock.uptimeMillis();
		for (int i = 0; i <= moves; i++) {
			// Event 0 is the press, the last is the release and those between are moves, so moves
			// 5 gives six events.
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == moves ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			// The invalidation flag is cleared before each event so the check after it sees only
			// what that event caused.
			shadowOf(view).clearWasInvalidated();
			// The finger goes from 90% to 15% of the width and from 80% to 10% of the height in
			// equal steps; with moves 5, event 2 is at 0.6 of the width and 0.52 of the height,
			// stamped 2 × step after the press.
			view.dispatchTouchEvent(MotionEvent.obtain(now, now + step * i, action, view.getWidth() * (0.9f - 0.75f * i / moves),
					view.getHeight() * (0.8f - 0.7f * i / moves), 0));
			// Only the release is checked for a redraw request, and only for the modes that move
			// with the finger.
			assertTrue(!moving || i < moves || shadowOf(view).wasInvalidated());
			view.draw(screen);
			// Each event before the release must leave a moving page flipping; the release is left
			// out since it can end the flip.
			assertTrue(!moving || i == moves || ((BasePageView) view).isFlipping());
		}
		// The clock is moved on by the drag's whole length so work timed from the release comes
		// due before settling.
		ShadowSystemClock.advanceBy(Duration.ofMillis(step * moves));
		Screens.settle();
	}

	/**
	 * Picks the fast auto-scroll, checks that the scrolling view's edge moves and that a tap ends
	 * it, then starts speech on a page reached by turning back and checks that it speaks that
	 * page, moves to the next page when an utterance finishes, and stops on a tap.
	 */
	@Test
	public void autoScrollMovesDownThePagesAndSpeechReadsThem() throws Exception {
		StringBuilder text = new StringBuilder();
		// Sixty paragraphs of twelve numbered clauses each, so a paragraph is longer than a line
		// and page breaks fall inside paragraphs; numbering keeps every line distinct, so a page's
		// first line identifies it.
		for (int i = 1; i <= 60; i++) {
			for (int j = 1; j <= 12; j++)
				text.append("第").append(i).append("段第").append(j).append("句，风吹过山岗，");
			text.append("\r\n");
		}
		TextReadActivity reader = open(write("scroll.txt", text.toString().getBytes("GBK")));
		menu(reader, "自动滚屏");
		choose("快速");
		// "20" is the value stored for 快速.
		assertEquals("20", setting("SettingAutoScroll"));
		AnimatedPageView scrolling = (AnimatedPageView) reader.readPageView.getChildAt(0);
		Screens.settle();
		// After settling, the scroll edge must have moved down from the top.
		assertTrue(scrolling.getEdgeY() > 0);
		tap(reader, 0.5f, 0.5f);
		// The end of auto-scroll is seen as the animated view no longer being the page's child.
		assertFalse(reader.readPageView.getChildAt(0) instanceof AnimatedPageView);

		// pages that end inside a paragraph, read after turning back
		key(reader, KeyEvent.KEYCODE_VOLUME_DOWN);
		key(reader, KeyEvent.KEYCODE_VOLUME_DOWN);
		key(reader, KeyEvent.KEYCODE_VOLUME_UP);
		String shownLines = page(reader);
		menu(reader, "朗读");
		// The shadow engine never calls back on its own, so the test reports a successful start;
		// only after that is text expected to be spoken.
		TextToSpeech speech = ShadowTextToSpeech.getLastTextToSpeechInstance();
		shadowOf(speech).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		String spoken = shadowOf(speech).getLastSpokenText();
		// The spoken text must begin with the page's first drawn line, cut at the first newline of
		// page().
		assertTrue(spoken, spoken.startsWith(shownLines.substring(0, shownLines.indexOf('\n'))));
		// Finishing the utterance with id "page" must turn the page and speak the new one, whose
		// first line the next check looks for.
		shadowOf(speech).getUtteranceProgressListener().onDone("page");
		Screens.settle();
		String next = page(reader);
		assertTrue(shadowOf(speech).getLastSpokenText(), shadowOf(speech).getLastSpokenText().contains(next.substring(0, next.indexOf('\n'))));
		tap(reader, 0.9f, 0.5f);
		// A tap on the right of the page stops the speech.
		assertTrue(shadowOf(speech).isStopped());
	}

	/**
	 * Joins each title, on its own line, with 15 numbered paragraphs; three titles give three
	 * headings to split at, and the paragraph numbers restart at 1 in each chapter.
	 */
	static String chapters(String... titles) {
		StringBuilder text = new StringBuilder();
		for (String title : titles)
			text.append(title).append("\r\n").append(paragraphs(15));
		return text.toString();
	}

	/**
	 * Two bookmarks on consecutive pages are listed from the directory's bookmark tab; the older
	 * opens its page, then one is deleted and then all, leaving the empty notice.
	 */
	@Test
	public void bookmarksAreAddedListedOpenedAndDeleted() throws Exception {
		TextReadActivity reader = open(write("marks.txt", paragraphs(300).getBytes("GBK")));
		// The first mark is set on page two, the second on page three, and the reader is turned
		// back to page one so opening a mark must move it.
		key(reader, KeyEvent.KEYCODE_VOLUME_DOWN);
		String marked = page(reader);
		menu(reader, "加书签");
		assertEquals("加入书签成功", ShadowToast.getTextOfLatestToast());
		key(reader, KeyEvent.KEYCODE_VOLUME_DOWN);
		menu(reader, "加书签");
		key(reader, KeyEvent.KEYCODE_VOLUME_UP);
		key(reader, KeyEvent.KEYCODE_VOLUME_UP);

		menu(reader, "目录");
		reader.findViewById(R.id.v3_bookdirectory_title_bookmark).performClick();
		Screens.settle();
		ListView list = panel(reader).listView;
		assertEquals(2, list.getAdapter().getCount());
		// the newest first
		list.performItemClick(null, 1, 1);
		Screens.settle();
		assertEquals(marked, page(reader));

		menu(reader, "目录");
		reader.findViewById(R.id.v3_bookdirectory_title_bookmark).performClick();
		Screens.settle();
		contextMenu(list, 0, "删除选中书签");
		assertEquals(1, list.getAdapter().getCount());
		contextMenu(list, 0, "删除所有书签");
		assertEquals(0, list.getAdapter().getCount());
		assertTrue(Screens.visibleText(reader).contains("暂无书签"));
	}

	/** A long press on the row, the item picked from its menu and the deletion confirmed. */
	static void contextMenu(ListView list, int row, String item) {
		// The long press is simulated by showing the list's context menu for the row's view, so
		// the row must be laid out as a child; the row counts laid-out children, not adapter
		// positions.
		list.showContextMenuForChild(list.getChildAt(row));
		Screens.settle();
		choose(item);
		// Deleting asks for confirmation in a second alert dialog, which is now the latest and is
		// accepted.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screens.settle();
	}

	/**
	 * Uploads a bookmark at chapter two, moves back to chapter one, and expects downloading the
	 * bookmark to return the reader to chapter two; the user is logged in first for the online
	 * calls.
	 */
	@Test
	public void bookmarkIsUploadedAndDownloadedForAnOnlineBook() throws Exception {
		ReaderTest.login("reader1");
		TextReadActivity reader = ReaderTest.openOnline(1001);
		menu(reader, "下一章");
		// The next chapter may need fetching, so started services run before the page is read.
		ReaderTest.runServices();
		assertTrue(page(reader), page(reader).startsWith("第二章 拜师\n"));
		menu(reader, "上传书签");
		Screens.settle();
		assertEquals("上传书签完成", ShadowToast.getTextOfLatestToast());
		menu(reader, "上一章");
		assertTrue(page(reader), page(reader).startsWith("第一章 山门\n"));
		menu(reader, "下载书签");
		Screens.settle();
		assertEquals("下载书签完成", ShadowToast.getTextOfLatestToast());
		assertTrue(page(reader), page(reader).startsWith("第二章 拜师\n"));
	}

	/**
	 * A local txt with three chapter headings must list three chapters, open the third at its
	 * heading followed by its own first paragraph, and record the book as type 1.
	 */
	@Test
	public void txtDirectoryIsSplitAtItsChapterHeadingsAndOpensThem() throws Exception {
		String path = write("split.txt", chapters("第一章 出发", "第二章 远方", "第三章 归来").getBytes("GBK"));
		TextReadActivity reader = open(path);
		menu(reader, "目录");
		ListView list = panel(reader).listView;
		assertEquals(3, list.getAdapter().getCount());
		// The row view is built straight from the adapter, and its only visible text must be the
		// title.
		assertEquals("[第二章 远方]", Screens.visibleText(list.getAdapter().getView(1, null, list)).toString());
		list.performItemClick(null, 2, 2);
		Screens.settle();
		assertTrue(page(reader), page(reader).startsWith("第三章 归来\n第1段"));
		assertEquals(1, app().getDataAccess().queryBookStatus(path).bookType);
	}

	@Test
	public void onlineDirectoryRefreshesAndDownloadsChosenChaptersAgain() throws Exception {
		TextReadActivity reader = ReaderTest.openOnline(1001);
		menu(reader, "目录");
		BookDirectoryView directory = reader.readMenuView;
		assertEquals(View.VISIBLE, directory.getVisibility());
		// the chapter list's update time: its newest chapter's month (the day shifts with the time zone)
		assertTrue(Screens.visibleText(directory).toString(), Screens.visibleText(directory).toString().contains("上次同步时间:2013-01"));
		// Once settled after the refresh, no dialog may still show and the four chapters must be
		// listed in order; rows that are not ChapterItem are skipped.
		reader.findViewById(R.id.v3_directory_qd_rechapterlist).performClick();
		Screens.settle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		ArrayList<String> names = new ArrayList<String>();
		for (int i = 0; i < directory.listView.getAdapter().getCount(); i++)
			if (directory.listView.getAdapter().getItem(i) instanceof ChapterItem)
				names.add(((ChapterItem) directory.listView.getAdapter().getItem(i)).chapterName);
		assertEquals("[第一章 山门, 第二章 拜师, 第三章 练剑, 第四章 下山]", names.toString());

		// The file of the second chapter (book 1001, chapter 100102) is deleted so only the
		// redownload can make it exist again.
		File second = new File(ChapterFiles.getCptFilePath(1001, 100102));
		assertTrue(second.delete());
		reader.findViewById(R.id.v3_directory_qd_edit).performClick();
		// In edit mode the click selects a row; positions count the list's header views, so
		// headers + 1 is the second row after them.
		directory.listView.performItemClick(null, directory.listView.getHeaderViewsCount() + 1, 1);
		reader.findViewById(R.id.v3_directory_qd_redownload).performClick();
		ReaderTest.runServices();
		assertTrue(second.exists());

		// reopened with chapters left to fetch, the reader is loading the list (its end waits) until it is in
		ActivityController<TextReadActivity> again = Robolectric.buildActivity(TextReadActivity.class, reader.getIntent()).create();
		assertTrue(again.get().isLoading);
		again.start().resume().visible();
		Screens.settle();
		assertFalse(again.get().isLoading);
	}

	@Test
	public void chapterIsPraisedOnceAndBackOffersTheUpdateNotice() throws Exception {
		TextReadActivity reader = ReaderTest.openOnline(1001);
		// The gestures come from the app's raw resource; load must succeed or no gesture can be
		// looked up.
		GestureLibrary gestures = GestureLibraries.fromRawResource(reader, R.raw.gestures2);
		assertTrue(gestures.load());
		reader.readPageView.onGesturePerformed(reader.gestureOverlay, gestures.getGestures("buy").get(0));
		Screens.settle();
		ShadowDialog.getLatestDialog().findViewById(R.id.praise_dialog_ok_btn).performClick();
		Screens.settle();
		// After praising, the count 1 is drawn as a line of its own on the page.
		assertTrue(shown(reader).all.toString(), shown(reader).all.toString().contains("\n1\n"));
		reader.readPageView.onGesturePerformed(reader.gestureOverlay, gestures.getGestures("buy").get(0));
		Screens.settle();
		ShadowDialog.getLatestDialog().findViewById(R.id.praise_dialog_ok_btn).performClick();
		Screens.settle();
		// A second praise of the same chapter is refused with a toast.
		assertEquals("此章节已赞过", ShadowToast.getTextOfLatestToast());
		// a VIP chapter not bought offers its purchase instead
		ReaderTest.openOnline(1002).finish();
		TextReadActivity vip = start(new Intent(app(), TextReadActivity.class).putExtra("ChapterIndex", 100203)
				.putExtra("BookId", app().getDataAccess().getBookItem(1002, app().getQDUserId()).bookId)).get();
		vip.readPageView.onGesturePerformed(vip.gestureOverlay, gestures.getGestures("buy").get(0));
		Screens.settle();
		assertTrue(Screens.visibleText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("本章为VIP章节，需要购买后才能阅读。"));

		// Back is sent straight to onKeyDown; for this online book it brings up the update notice
		// before leaving.
		reader.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Screens.settle();
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("更新提醒", shadowOf(notice).getTitle().toString());
		// Ticking the dialog's check box before confirming turns on the book's update notice and
		// stores "0" under the user's id.
		GameTest.find(shadowOf(notice).getView(), CheckBox.class).setChecked(true);
		notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screens.settle();
		assertEquals(1, app().getDataAccess().getBookItem(reader.bookId).updateNotify);
		// "不再提示" is kept for the user: the notice is not asked again
		assertEquals("0", SettingsStore.getString(String.valueOf(app().getQDUserId()), "SettingNoticeUpdate", "1"));
		assertTrue(reader.isFinishing());
	}

	@Test
	public void aBoughtChapterReadToItsEndShowsThePraisePopupOnce() throws Exception {
		long user = PurchaseTest.login("reader4");
		server.server().setBalance("reader4", 100);
		// Opening the book once creates its record before anything is bought.
		ReaderTest.openOnline(1002).finish();
		// bought on the purchase screen as the reader's buy button opens it
		BuyActivity buy = Screens.launch(BuyActivity.class, new Intent().putExtra("QDBookId", 1002).putExtra("ChapterId", 100203));
		// Buying takes the purchase screen's buy button, then the first chapter view's buy-chapter
		// button, then the confirmation, with services run after.
		PurchaseTest.click(buy.findViewById(R.id.buy_chapter_buy));
		PurchaseTest.click(PurchaseTest.all(buy.findViewById(R.id.dragableSpace), BuyChapterView.class).get(0).findViewById(R.id.btnBuyChapter));
		PurchaseTest.answer(AlertDialog.BUTTON_POSITIVE);
		ReaderTest.runServices();
		BookItem book = app().getDataAccess().getBookItem(1002, user);
		assertEquals(1, book.isOwned);

		Intent atChapter = new Intent(app(), TextReadActivity.class).putExtra("BookId", book.bookId).putExtra("ChapterIndex", 100203);
		TextReadActivity reader = start(atChapter).get();
		// One page turn reaches the chapter's end, where the popup appears.
		key(reader, KeyEvent.KEYCODE_VOLUME_DOWN);
		assertTrue(page(reader), page(reader).startsWith("第三章 跃迁\n舰队开始准备跃迁。"));
		assertEquals(1, praisePopups(reader));
		// Reading the chapter again in a fresh reader still gives a count of one, not two.
		reader = start(atChapter).get();
		key(reader, KeyEvent.KEYCODE_VOLUME_DOWN);
		assertEquals(1, praisePopups(reader));
		// the rest bought too: the last chapter, shown after the directory reloads, is praised
		buy = Screens.launch(BuyActivity.class, new Intent().putExtra("QDBookId", 1002).putExtra("ChapterId", 100206));
		PurchaseTest.click(buy.findViewById(R.id.buy_chapter_buy));
		PurchaseTest.click(PurchaseTest.all(buy.findViewById(R.id.dragableSpace), BuyChapterView.class).get(0).findViewById(R.id.btnBuyAllChapter));
		PurchaseTest.answer(AlertDialog.BUTTON_POSITIVE);
		ReaderTest.runServices();
		// putExtra changes atChapter itself, so from here on it points at chapter 100206.
		reader = start(atChapter.putExtra("ChapterIndex", 100206)).get();
		GestureLibrary gestures = GestureLibraries.fromRawResource(reader, R.raw.gestures2);
		assertTrue(gestures.load());
		reader.readPageView.onGesturePerformed(reader.gestureOverlay, gestures.getGestures("buy").get(0));
		Screens.settle();
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.praise_dialog_ok_btn));
	}

	/** The windows on screen that show the end-of-chapter praise popup. */
	static long praisePopups(Activity activity) {
		// Counts the root views held by the activity's window manager whose visible text holds the
		// popup's message; a count above one means it was shown twice.
		return ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews().stream()
				.filter(window -> Screens.visibleText(window).contains("读完这章，赞一下吧（点击关闭）")).count();
	}

	@Test
	public void readingStyleAndScreenDisplayScreensChangeTheReader() throws Exception {
		TextReadActivity reader = open(write("style.txt", paragraphs(300).getBytes("GBK")));
		// Full screen is turned off first so the screen display page can be seen turning it back
		// on.
		menu(reader, "全屏");
		menu(reader, "设置");
		// The settings screen is started from the recorded Intent, which is reused later to
		// deliver the result to the reader.
		Intent more = shadowOf(reader).getNextStartedActivity();
		MoreActivity settings = Screens.launch(MoreActivity.class, more);
		settings.findViewById(R.id.read_style).performClick();
		ReadStyleActivity style = Screens.follow(settings, ReadStyleActivity.class);
		style.findViewById(R.id.font_size).performClick();
		Screens.settle();
		AlertDialog sizes = ShadowAlertDialog.getLatestAlertDialog();
		((SeekBar) sizes.findViewById(R.id.seekbar)).setProgress(20);
		sizes.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screens.settle();
		assertEquals("32", setting("SettingFontSize"));
		assertTrue(Screens.visibleText(style).contains("32号字"));
		style.findViewById(R.id.line_spacing).performClick();
		Screens.settle();
		// The first line spacing item stores "0".
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("0", setting("SettingLineHeight"));

		settings.findViewById(R.id.screen_show).performClick();
		ScreenDisplayActivity screen = Screens.follow(settings, ScreenDisplayActivity.class);
		screen.findViewById(R.id.turn_style).performClick();
		Screens.settle();
		choose("覆盖");
		assertEquals("2", setting("SettingPageSwitch"));
		// Still "0" from the menu toggle above, until the screen's own switch stores "1".
		assertEquals("0", setting("SettingFullScreen"));
		screen.findViewById(R.id.full_screen).performClick();
		assertEquals("1", setting("SettingFullScreen"));
		screen.findViewById(R.id.brightness_set).performClick();
		Screens.settle();
		((SeekBar) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.seekbar)).setProgress(2);
		assertEquals("3", setting("SettingBrightness"));
		assertEquals("0", setting("SettingSystemBrightness"));

		// A cancelled result is enough for the reader to apply the stored settings: size 32, cover
		// turning, full screen on and brightness 0.3 from the stored "3".
		shadowOf(reader).receiveResult(more, Activity.RESULT_CANCELED, null);
		Screens.settle();
		assertEquals(32, shown(reader).textSize, 0.01);
		assertTrue(reader.readPageView.getChildAt(0) instanceof PageViewCover);
		assertEquals(WindowManager.LayoutParams.FLAG_FULLSCREEN, reader.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
		assertEquals(0.3f, reader.getWindow().getAttributes().screenBrightness, 0.01);
	}
}
