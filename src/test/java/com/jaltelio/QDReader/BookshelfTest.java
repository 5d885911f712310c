/*
 * Tests drive the bookshelf tab end to end under Robolectric. Each seeds a session and rows in the
 * local book table, launches the app from its launcher intent, then reaches the embedded shelf
 * activity and works it through view-tree helpers. The lookup helpers (find, withText, tappable,
 * page) walk views depth-first and return the first match. tap, pick and action click and then
 * call Screens.settle, so queued work runs before the next assertion. Started activities and
 * services are not run; they are read back from the application shadow as intents, and server
 * state is read by a direct GET.
 */
package com.jaltelio.QDReader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.service.download.DownloadManager;
import com.jaltelio.QDReader.service.download.DownloadService;
import com.jaltelio.QDReader.ui.BaseApplication;
import com.jaltelio.QDReader.ui.BuyActivity;
import com.jaltelio.QDReader.ui.FileBrowserActivity;
import com.jaltelio.QDReader.ui.GroupActivity.BooksViewActivity;
import com.jaltelio.QDReader.ui.HtmlReadActivity;
import com.jaltelio.QDReader.ui.InteractionActivity;
import com.jaltelio.QDReader.ui.MainActivity;
import com.jaltelio.QDReader.ui.MainGroupActivity;
import com.jaltelio.QDReader.ui.v3.ShowBookActivity;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;
import com.jaltelio.QDReader.ui.v3.view.DropDownToRefreshListView;
import com.jaltelio.QDReader.util.NetworkUtil;
import com.jaltelio.QDReader.util.SessionManager;
import com.jaltelio.QDReader_C1460788.R;
import com.snda.sdk.SNDAAPI;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

/**
 * The bookshelf tab (jobs B1, B2, B5-B8), from the launcher against the stand-in server. The
 * helpers here serve BookshelfEditTest too.
 */
@RunWith(RobolectricTestRunner.class)
public class BookshelfTest {
	/**
	 * Written both into the stored user record and into QDUserId of every site book, so the shelf
	 * counts those books as the signed-in user's.
	 */
	static final long USER_ID = 10001;
	static final String READER = "http://api.reader.example/api/";

	@Rule
	public StubServerRule stub = new StubServerRule();

	@Before
	public void setUp() throws Exception {
		// Runs before each test body, so it is in place before any launch().
		HostSetup.allowChildActivities();
	}

	static BaseApplication app() {
		return (BaseApplication) RuntimeEnvironment.getApplication();
	}

	/** reader1 of the stand-in server signed in, as the login screen leaves it. */
	static void signIn() {
		// Sets both the token used for server calls and the stored user record; loadUser() then
		// reads the record back, which is where the drawer's nickname comes from.
		SessionManager.cmfuToken = "cmfuToken=" + SNDAAPI.token("reader1", "secret");
		SettingsStore.putString(app().getDataAccess(), "SettingUserToken",
				"{\"UserId\":" + USER_ID + ",\"UserName\":\"reader1\"}");
		app().loadUser();
		// Each of the four categories, 0 to 3, gets its own last-sync key, set to ten minutes
		// (600000 ms) before now.
		long synced = System.currentTimeMillis() - 600000L;
		for (int category = 0; category <= 3; category++) {
			SettingsStore.putString(app().getDataAccess(), "SettingAutoSyncBookCaseLastTime" + category, String.valueOf(synced));
		}
	}

	/** A book in the local database: a site book of the user when qdBookId > 0, else a file. */
	static int addBook(int qdBookId, String name, String type, int category, long lastRead, int state) {
		ContentValues v = new ContentValues();
		v.put("QDBookId", qdBookId);
		// Local files get user 0, so only rows with a positive QDBookId belong to USER_ID.
		v.put("QDUserId", qdBookId > 0 ? USER_ID : 0);
		v.put("BookName", name);
		v.put("Type", type);
		v.put("CategoryId", category);
		v.put("LastReadTime", lastRead);
		v.put("Status", state);
		// Only the path is stored under the app's files directory; no file is created there.
		v.put("FilePath", new File(app().getFilesDir(), name).getPath());
		// The returned row id is what tests use as BookId, both in SQL updates and in stored();
		// insert gives -1 if the row could not be written.
		return (int) app().getDataAccess().getWritableDatabase().insert("book", null, v);
	}

	static BookItem stored(int bookId) {
		return app().getDataAccess().getBookItem(bookId);
	}

	static MainGroupActivity launch() throws Exception {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		// MainActivity is started as the launcher would start it, and the test follows it to the
		// MainGroupActivity it opens.
		return Screens.follow(Screens.launch(MainActivity.class, intent), MainGroupActivity.class);
	}

	static BooksViewActivity shelf(MainGroupActivity main) {
		// The shelf is the child activity registered under "booksview"; the cast fails if another
		// activity holds that id.
		return (BooksViewActivity) main.getLocalActivityManager().getActivity("booksview");
	}

	/** The shelf page the pager shows. */
	static View page(Activity shelf) {
		ViewPager pager = find(shelf.getWindow().getDecorView(), ViewPager.class);
		// The shown page is the child whose left edge equals the pager's scroll offset: with
		// 480-pixel pages and scrollX 480, the second child (left 480) is returned.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				return pager.getChildAt(i);
			}
		}
		// Reached when no child lines up with the scroll offset, for example while the pager is
		// between pages.
		throw new AssertionError("no page shown");
	}

	static List<String> texts(View view) {
		return Screens.visibleText(view);
	}

	static <T> T find(View view, Class<T> type) {
		// Pre-order: the root itself is tested first, then each child subtree in order; null when
		// nothing in the tree matches.
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The tappable view (a book row, a drawer row) that shows the text. */
	static View tappable(View root, String text) {
		View view = withText(root, text);
		assertNotNull("no view shows " + text, view);
		// Climbs from the matching text to the nearest ancestor, or the view itself, that has a
		// click listener, so a tap reaches the row's handler and not a bare label.
		while (!view.hasOnClickListeners()) {
			view = (View) view.getParent();
		}
		return view;
	}

	static View withText(View view, String text) {
		// Matches the whole text exactly, so a label that is only part of a longer string is not
		// found.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = withText(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Taps the row of a list that shows the text. */
	static void pick(ListView list, String text) {
		View row = withText(list, text);
		assertNotNull("no row shows " + text, row);
		// Climbs to the list's direct child, because getPositionForView and performItemClick need
		// the row view, not a label inside it.
		while (row.getParent() != list) {
			row = (View) row.getParent();
		}
		list.performItemClick(row, list.getPositionForView(row), 0);
		Screens.settle();
	}

	static void tap(View view) {
		view.performClick();
		Screens.settle();
	}

	/** Taps a shelf row in the drawer. */
	static void drawer(Activity shelf, String name) {
		// Searching only inside the drawer keeps a match from landing on the same name shown
		// elsewhere, such as the title bar.
		tap(tappable(shelf.findViewById(R.id.left_drawer), name));
	}

	/** Opens the top-right more menu and taps one of its entries. */
	static void more(Activity shelf, int entry) {
		tap(shelf.findViewById(R.id.main_top_more));
		// The more button opens a popup window; the entry is looked up in the content of the
		// latest popup the application shadow recorded.
		tap(shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(entry));
	}

	/** Taps an entry of the book action sheet. */
	static void action(String label) {
		// The latest dialog is taken to be the sheet opened by the preceding long click.
		Dialog sheet = ShadowDialog.getLatestDialog();
		ListView list = (ListView) sheet.findViewById(R.id.qd_list_dialog_listview);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each position's view is built fresh from the adapter and compared by its text; the
			// first match is clicked with both position and id set to i.
			View item = list.getAdapter().getView(i, null, list);
			if (label.equals(((TextView) item).getText().toString())) {
				list.performItemClick(item, i, i);
				Screens.settle();
				return;
			}
		}
		throw new AssertionError("no action " + label);
	}

	static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void confirm() {
		tap(dialog().getButton(DialogInterface.BUTTON_POSITIVE));
	}

	static Intent nextActivity() {
		// Robolectric hands out started activities as a queue, so each call removes and returns
		// the oldest intent not yet read.
		return shadowOf(app()).getNextStartedActivity();
	}

	static String server(String call) {
		// Reads the server's side directly, bypassing the UI, so a test can check what a UI action
		// sent.
		return NetworkUtil.get(app(), READER + call);
	}

	@Test
	public void shelvesByCategoryInListAndGridWithDrawer() throws Exception {
		signIn();
		addBook(1001, "青云志异", "qd", 0, 1000, 0);
		// State -1 with no read time keeps this book out of the recent shelf; the lease flag is
		// set by SQL because addBook has no column for it.
		int lease = addBook(1002, "星海归途", "qd", 1, 0, -1);
		app().getDataAccess().getWritableDatabase().execSQL("update book set EnableBookUnitLease = 1 where BookId = " + lease);
		int local = addBook(0, "本地小说.txt", "txt", 0, 2000, 0);

		BooksViewActivity shelf = shelf(launch());
		List<String> recent = texts(page(shelf));
		assertTrue(recent.contains("青云志异"));
		assertTrue(recent.contains("本地小说"));
		assertFalse(recent.contains("星海归途"));
		assertEquals("reader1", ((TextView) shelf.findViewById(R.id.left_drawer_nickname)).getText().toString());
		// Label and count alternate per shelf; the recent count of 2 is the two books with a read
		// time, the site book and the local file.
		assertEquals("[最近阅读, 2, 完本特惠, 1, VIP书架, 1, 书架1, 1, 书架2, 0, 书架3, 0]",
				texts(shelf.findViewById(R.id.left_drawer_qdcategory)).toString());
		assertEquals("[本地书, 1]", texts(shelf.findViewById(R.id.left_drawer_localcategory)).toString());

		drawer(shelf, "完本特惠");
		assertTrue(texts(page(shelf)).contains("星海归途"));
		drawer(shelf, "VIP书架");
		assertEquals("VIP书架", ((TextView) shelf.findViewById(R.id.main_top_textview)).getText().toString());
		assertTrue(texts(page(shelf)).contains("青云志异"));
		assertFalse(texts(page(shelf)).contains("本地小说"));
		drawer(shelf, "本地书");
		assertTrue(texts(page(shelf)).contains("本地小说"));
		assertFalse(texts(page(shelf)).contains("青云志异"));

		// Switching layout stores SettingListType as "0" and swaps the list for a grid, whose
		// cells show the file name with its extension.
		more(shelf, R.id.booksview_activity_more_swtich);
		assertEquals("0", SettingsStore.getString(app().getDataAccess(), "SettingListType", ""));
		assertNull(page(shelf).findViewById(R.id.localbooklist));
		assertTrue(texts(page(shelf)).contains("本地小说.txt"));
		// the grid's 完本特惠 holds qd books on lease only, not a local file that has the flag
		app().getDataAccess().getWritableDatabase().execSQL("update book set EnableBookUnitLease = 1 where BookId = ?", new Object[] { local });
		drawer(shelf, "完本特惠");
		assertTrue(texts(page(shelf)).contains("星海归途"));
		assertFalse(texts(page(shelf)).contains("本地小说.txt"));

		// a VIP user's level and picture come from the user centre's profile
		SessionManager.cmfuToken = null;
		// The token is cleared so that the user-centre login below establishes the second
		// account's session itself.
		MainGroupActivity main = FindTest.openTab(R.id.main_btn4);
		UserCenterTest.login(main, "reader2", "secret");
		UserCenterTest.comeBack(main);
		assertEquals(View.VISIBLE, UserCenterTest.settings(FindTest.tab(main)).findViewById(R.id.head_sculpture).getVisibility());
		tap(main.findViewById(R.id.main_btn1));
		assertEquals("高V", ((TextView) shelf(main).findViewById(R.id.left_drawer_viplevelText)).getText().toString());
		assertEquals(View.VISIBLE, shelf(main).findViewById(R.id.left_drawer_img).getVisibility());
	}

	@Test
	public void titleSlidesTheDrawerOpenAndPickingAShelfClosesIt() throws Exception {
		BooksViewActivity shelf = shelf(launch());
		View pane = shelf.findViewById(R.id.sliding_pane_layout);
		// The drawer's import entry is not visible until the title is tapped.
		assertFalse(texts(pane).contains("导入本地书"));

		slide(shelf.findViewById(R.id.main_top_textview));
		assertTrue(texts(pane).contains("导入本地书"));
		slide(tappable(shelf.findViewById(R.id.left_drawer), "VIP书架"));
		assertFalse(texts(pane).contains("导入本地书"));
		assertEquals("VIP书架", ((TextView) shelf.findViewById(R.id.main_top_textview)).getText().toString());
	}

	/** Taps and lets the drawer finish sliding. */
	static void slide(View view) {
		tap(view);
		// Advancing the main looper clock by one second runs the delayed frames of the slide
		// animation.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void openBookByFormatAndState() throws Exception {
		signIn();
		int read = addBook(1001, "青云志异", "qd", 0, 3000, 0);
		int chm = addBook(0, "手册.chm", "chm", 0, 2000, 0);
		addBook(1002, "星海归途", "qd", 0, 0, -1);
		BooksViewActivity shelf = shelf(launch());

		// A site book that has been read opens in the text reader with its local BookId.
		tap(tappable(page(shelf), "青云志异"));
		Intent reader = nextActivity();
		assertEquals(TextReadActivity.class.getName(), reader.getComponent().getClassName());
		assertEquals(read, reader.getIntExtra("BookId", 0));
		// The chm file opens in the HTML reader, also keyed by local BookId.
		tap(tappable(page(shelf), "手册"));
		Intent html = nextActivity();
		assertEquals(HtmlReadActivity.class.getName(), html.getComponent().getClassName());
		assertEquals(chm, html.getIntExtra("BookId", 0));
		// The state -1 book is not on the recent shelf, so the VIP shelf is opened to reach it; it
		// opens the detail screen keyed by site id instead.
		drawer(shelf, "VIP书架");
		tap(tappable(page(shelf), "星海归途"));
		Intent detail = nextActivity();
		assertEquals(ShowBookActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(1002, detail.getIntExtra("QDBookId", 0));
	}

	@Test
	public void searchShelfByName() throws Exception {
		signIn();
		addBook(1001, "青云志异", "qd", 0, 3000, 0);
		addBook(1003, "长安旧梦", "qd", 0, 2000, 0);
		addBook(1004, "长安月下", "qd", 1, 0, 0);
		BooksViewActivity shelf = shelf(launch());

		tap(shelf.findViewById(R.id.main_top_search));
		((TextView) shelf.findViewById(R.id.booksview_activity_search_edittext)).setText("长安");
		Screens.settle();
		assertTrue(texts(page(shelf)).contains("长安旧梦"));
		// This name matches too, but the book is in category 1 with no read time, so it is not on
		// the recent shelf being searched.
		assertFalse(texts(page(shelf)).contains("长安月下"));
		assertFalse(texts(page(shelf)).contains("青云志异"));
		tap(shelf.findViewById(R.id.main_top_cancel));
		assertTrue(texts(page(shelf)).contains("青云志异"));
	}

	@Test
	public void searchMatchesPinyinOfTheName() throws Exception {
		signIn();
		addBook(1001, "青云志异", "qd", 0, 3000, 0);
		addBook(1003, "长安旧梦", "qd", 0, 2000, 0);
		BooksViewActivity shelf = shelf(launch());

		tap(shelf.findViewById(R.id.main_top_search));
		TextView field = (TextView) shelf.findViewById(R.id.booksview_activity_search_edittext);
		// Mixed-case romanization matches the Chinese name, while text matching neither name
		// empties the results.
		field.setText("QingYun");
		Screens.settle();
		assertTrue(texts(page(shelf)).contains("青云志异"));
		assertFalse(texts(page(shelf)).contains("长安旧梦"));
		field.setText("xyz");
		Screens.settle();
		assertFalse(texts(page(shelf)).contains("青云志异"));
	}

	@Test
	public void importLocalBooks() throws Exception {
		File folder = new File(Environment.getExternalStorageDirectory(), "小说");
		folder.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(folder, "凡人.txt"));
		// 1024 bytes, which the browser lists as "1.0k" after two spaces.
		out.write(new byte[1024]);
		out.close();
		MainGroupActivity main = launch();
		BooksViewActivity shelf = shelf(main);
		drawer(shelf, "本地书");

		tap(shelf.findViewById(R.id.booksview_activity_drawer_import));
		FileBrowserActivity browser = Screens.follow(shelf, FileBrowserActivity.class);
		// Dismisses the dialog the browser shows when it opens.
		confirm();
		ListView files = (ListView) browser.findViewById(R.id.localfilelist);
		assertTrue(texts(files).toString(), texts(files).contains("凡人.txt  1.0k"));
		tap(browser.findViewById(R.id.btnSearchFiles));
		// Opens the folder first; each later tap on the file toggles it, adding with a toast,
		// removing, then adding again, so it ends up imported.
		pick(files, "[小说]");
		pick(files, "凡人.txt  1.0k");
		assertEquals("已添加至本地书架", ShadowToast.getTextOfLatestToast());
		String path = new File(folder, "凡人.txt").getAbsolutePath();
		assertTrue(app().getDataAccess().hasBookFile(path));
		pick(files, "凡人.txt  1.0k");
		assertFalse(app().getDataAccess().hasBookFile(path));
		pick(files, "凡人.txt  1.0k");

		tap(browser.findViewById(R.id.btnBack));
		// The browser's result is delivered to the shelf by hand, which reloads and shows the file
		// without its extension.
		shadowOf(shelf).receiveResult(browser.getIntent(), Activity.RESULT_OK, null);
		Screens.settle();
		assertTrue(texts(page(shelf)).contains("凡人"));
	}

	@Test
	public void pullToRefreshSyncsTheCloudShelf() throws Exception {
		signIn();
		addBook(1003, "长安旧梦", "qd", 0, 0, 0);
		BooksViewActivity shelf = shelf(launch());
		drawer(shelf, "VIP书架");
		assertTrue(texts(page(shelf)).contains("长安旧梦"));

		DropDownToRefreshListView list = (DropDownToRefreshListView) page(shelf).findViewById(R.id.localbooklist);
		// The list is put at its top and fed a touch-scroll state, a scroll callback from position
		// 0 and a finger release, the sequence a downward pull produces.
		list.setSelection(0);
		Screens.settle();
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		list.onScroll(list, 0, list.getChildCount(), list.getCount());
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		Screens.settle();
		List<String> synced = texts(page(shelf));
		assertTrue(synced.contains("青云志异"));
		assertTrue(synced.contains("星海归途"));
		// After the sync the VIP shelf mirrors the server: its books appear and the book held only
		// locally is gone.
		assertFalse(synced.contains("长安旧梦"));
		assertEquals("【VIP书架】作品更新信息获取完毕", ShadowToast.getTextOfLatestToast());
		drawer(shelf, "完本特惠");
		assertTrue(texts(page(shelf)).contains("星海归途"));
	}

	@Test
	public void syncRefusedWhenSignedOut() throws Exception {
		signIn();
		// The user record stays, but with no token the sync from the more menu is refused and the
		// shelf keeps its local book.
		SessionManager.cmfuToken = null;
		addBook(1003, "长安旧梦", "qd", 0, 0, 0);
		BooksViewActivity shelf = shelf(launch());
		drawer(shelf, "VIP书架");

		more(shelf, R.id.booksview_activity_more_sync);
		assertTrue(ShadowToast.showedToast("登录已失效，请登陆后重试"));
		assertTrue(texts(page(shelf)).contains("长安旧梦"));
	}

	@Test
	public void bookActionMenu() throws Exception {
		signIn();
		int book = addBook(1001, "青云志异", "qd", 0, 3000, 0);
		MainGroupActivity main = launch();
		BooksViewActivity shelf = shelf(main);

		tappable(page(shelf), "青云志异").performLongClick();
		action("更新下载");
		Intent download = shadowOf(app()).getNextStartedService();
		assertEquals("com.jaltelio.QDReader.ACTION_DOWNLOAD_BOOK", download.getAction());
		assertEquals(1001, download.getIntExtra("QDBookId", 0));
		assertNotNull(stored(book));
		// The service is run by hand with the captured intent so the download task is registered
		// and the menu then offers to stop it.
		Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
		tappable(page(shelf), "青云志异").performLongClick();
		action("停止下载");
		Intent stop = shadowOf(app()).getNextStartedService();
		assertEquals("com.jaltelio.QDReader.ACTION_STOP_DOWNLOAD", stop.getAction());
		assertEquals(1001, stop.getIntExtra("QDBookId", 0));
		Robolectric.buildService(DownloadService.class, stop).create().startCommand(0, 2);
		// Stopping removes the book's task from the download manager.
		assertNull(DownloadManager.getInstance().findTask(1001));
		// the update keeps the book on its shelf
		tappable(page(shelf), "青云志异").performLongClick();
		action("更新下载");
		Robolectric.buildService(DownloadService.class, shadowOf(app()).getNextStartedService()).create().startCommand(0, 3);
		Screens.settle();
		// An update download leaves the book in category 0.
		assertEquals(0, stored(book).categoryId);

		tappable(page(shelf), "青云志异").performLongClick();
		action("投票互动");
		Intent interaction = nextActivity();
		assertEquals(InteractionActivity.class.getName(), interaction.getComponent().getClassName());
		// The interaction screen takes the site id under a lower-case key, unlike the buy screen
		// below.
		assertEquals(1001, interaction.getIntExtra("qdbookid", 0));
		tappable(page(shelf), "青云志异").performLongClick();
		action("购买");
		Intent buy = nextActivity();
		assertEquals(BuyActivity.class.getName(), buy.getComponent().getClassName());
		assertEquals(1001, buy.getIntExtra("QDBookId", 0));

		tappable(page(shelf), "青云志异").performLongClick();
		action("删除");
		// With the dialog's checkbox ticked, deletion removes the local row, the shelf entry and
		// the book from the server's shelf list.
		find(shadowOf(dialog()).getView(), CheckBox.class).setChecked(true);
		confirm();
		assertNull(stored(book));
		assertFalse(texts(page(shelf)).contains("青云志异"));
		assertFalse(server("BookCase.ashx?a=books").contains("\"BookId\":1001"));
	}
}
