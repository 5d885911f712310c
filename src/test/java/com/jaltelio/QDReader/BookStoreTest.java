/*
 * Robolectric tests of the book store tab and its screens, plus the view helpers that
 * BookDetailTest imports. openStore starts the program from its launcher Intent and taps the store
 * tab. text lays the window out on a tall screen and gathers its visible strings, and find, label,
 * tap and row search the view tree depth first. tap climbs from the matched label to the nearest
 * view with a click listener, or to a ListView row, then lets Screens settle before the test reads
 * the result.
 */
package com.jaltelio.QDReader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltelio.QDReader.api.BookCaseApi;
import com.jaltelio.QDReader.ui.BaseApplication;
import com.jaltelio.QDReader.ui.DailyReadingActivity;
import com.jaltelio.QDReader.ui.woa.LoginPopupwindowActivity;
import com.jaltelio.QDReader.ui.MainActivity;
import com.jaltelio.QDReader.ui.MainGroupActivity;
import com.jaltelio.QDReader.ui.GroupActivity.BookStoreActivity;
import com.jaltelio.QDReader.ui.v3.AllFinishedBookActivity;
import com.jaltelio.QDReader.ui.v3.AllFinishedFifterActivity;
import com.jaltelio.QDReader.ui.v3.FilterActivity;
import com.jaltelio.QDReader.ui.v3.HotBookActivity;
import com.jaltelio.QDReader.ui.v3.ShowBookActivity;
import com.jaltelio.QDReader.ui.v3.SubjectActivity;
import com.jaltelio.QDReader.ui.view.BookStoreRecommendView;
import com.jaltelio.QDReader.ui.view.CategoryFilterView;
import com.jaltelio.QDReader.ui.view.ChannelView;
import com.jaltelio.QDReader.ui.view.CompleteBookView;
import com.jaltelio.QDReader.ui.view.TopListView;
import com.jaltelio.QDReader_C1460788.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The book store tab (C1-C7) against the stand-in server: each job from the store tab of the
 * running program, or from the screen and Intent the program's own caller builds.
 */
@RunWith(RobolectricTestRunner.class)
public class BookStoreTest {
	/**
	 * JUnit applies the rule around each test method.
	 */
	@Rule
	public StubServerRule stub = new StubServerRule();

	/** The launcher, the tab host, a tap on the store tab: the store's child activity. */
	static BookStoreActivity openStore() throws Exception {
		// Run before the launch, because the store lives as a child activity of the tab host.
		HostSetup.allowChildActivities();
		Intent launch = new Intent(Intent.ACTION_MAIN);
		launch.addCategory(Intent.CATEGORY_LAUNCHER);
		// follow moves on to the MainGroupActivity that MainActivity starts.
		MainGroupActivity main = Screens.follow(Screens.launch(MainActivity.class, launch), MainGroupActivity.class);
		main.findViewById(R.id.main_btn2).performClick();
		Screens.settle();
		// The tab host's LocalActivityManager keeps the store under the id "bookstore", and the
		// cast assumes that child is a BookStoreActivity.
		return (BookStoreActivity) main.getLocalActivityManager().getActivity("bookstore");
	}

	/** Lays the screen out tall enough for every list row to be built, then reads its text. */
	static String text(Activity activity, View view) {
		View decor = activity.getWindow().getDecorView().getRootView();
		// A fixed 480 by 8000 pixel layout: a ListView builds rows only for the height it is
		// given, so the tall screen makes it build every row, while rows beyond 8000 pixels would
		// stay unbuilt and their text absent.
		decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 480, 8000);
		// The visible strings are joined with "|" into one string for contains and indexOf checks.
		return String.join("|", Screens.visibleText(view));
	}

	static String text(Activity activity) {
		return text(activity, activity.getWindow().getDecorView());
	}

	@SuppressWarnings("unchecked")
	static <T extends View> T find(View root, Class<T> type) {
		// Depth first, parent before children: the root itself can match, hidden views are
		// searched too, and null comes back when nothing matches.
		if (type.isInstance(root))
			return (T) root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), type);
				if (found != null)
					return found;
			}
		return null;
	}

	static <T extends View> T find(Activity activity, Class<T> type) {
		return find(activity.getWindow().getDecorView(), type);
	}

	/** The shown text view with exactly this text. */
	static TextView label(View root, String text) {
		// A view that is not VISIBLE hides its whole subtree from the search, unlike find.
		if (root.getVisibility() != View.VISIBLE)
			return null;
		// Matching is on the trimmed full text, so " 展开 " matches "展开" but a longer label holding
		// it does not.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim()))
			return (TextView) root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView found = label(((ViewGroup) root).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	/** Taps the text, or the nearest view around it that takes taps. */
	static void tap(View root, String text) {
		// If no shown label has the text, view is null and the loop throws NullPointerException,
		// failing the test.
		View view = label(root, text);
		// Stops at the first view with a click listener or at a direct child of a ListView, since
		// a list row may have no listener of its own and is tapped through the list.
		while (!view.hasOnClickListeners() && !(view.getParent() instanceof ListView))
			view = (View) view.getParent();
		if (view.hasOnClickListeners()) {
			view.performClick();
		} else {
			// When nothing up to the row has a listener, the tap goes through the list as an item
			// click at the row's position, with id 0.
			ListView list = (ListView) view.getParent();
			list.performItemClick(view, list.getPositionForView(view), 0);
		}
		// Settling after the tap lets the work the click posted finish before the test reads the
		// screen.
		Screens.settle();
	}

	/** The list row that holds the text. */
	static View row(View root, String text) {
		View view = label(root, text);
		// The text must sit inside a ListView; otherwise the climb passes the root view and the
		// cast fails.
		while (!(view.getParent() instanceof ListView))
			view = (View) view.getParent();
		return view;
	}

	@Test
	public void recommendPageShowsGroupsSubTabsAndOpensAGroupsList() throws Exception {
		BookStoreActivity store = openStore();
		BookStoreRecommendView page = find(store, BookStoreRecommendView.class);
		String text = text(store, page);
		assertTrue(text, text.contains("主编推荐") && text.contains("新书速递") && text.contains("都市风云录"));

		// The nav_mm sub-tab replaces the recommend groups: "女生精选" appears and "主编推荐" goes.
		page.findViewById(R.id.bookstore_recommend_nav_mm).performClick();
		Screens.settle();
		text = text(store, page);
		assertTrue(text, text.contains("女生精选") && text.contains("锦绣良缘"));
		assertFalse(text, text.contains("主编推荐"));

		// The group row's own more view opens that group's full list in HotBookActivity.
		row(page, "女生精选").findViewById(R.id.more).performClick();
		HotBookActivity hot = Screens.follow(store, HotBookActivity.class);
		text = text(hot);
		assertTrue(text, text.contains("女生精选") && text.contains("长安旧梦") && text.contains("锦绣良缘"));
	}

	@Test
	public void channelPageLoadsMoreAndItsMoreOpensTheCategoryFilter() throws Exception {
		BookStoreActivity store = openStore();
		store.tabButton2.performClick();
		Screens.settle();
		ChannelView page = find(store, ChannelView.class);
		String text = text(store, page);
		assertTrue(text, text.contains("男生频道") && text.contains("星海归途") && text.contains("新书精选"));

		ListView list = (ListView) page.findViewById(R.id.channelist);
		// The first load-more adds 4 rows on the first channel, and after switching to "女生频道" it
		// adds 1.
		int rows = list.getAdapter().getCount();
		tap(page, "点击加载更多");
		assertEquals(rows + 4, list.getAdapter().getCount());
		tap(page, "女生频道");
		// Laying out after the switch builds the new channel's rows before they are counted.
		text(store, page);
		rows = list.getAdapter().getCount();
		tap(page, "点击加载更多");
		assertEquals(rows + 1, list.getAdapter().getCount());
		text = text(store, page);
		assertTrue(text, text.contains("锦绣良缘") && !text.contains("都市风云录") && !text.contains("长安旧梦"));

		// The channel's more view opens FilterActivity with every criterion at its default, shown
		// as six parts joined by "/".
		page.findViewById(R.id.more).performClick();
		FilterActivity filter = Screens.follow(store, FilterActivity.class);
		text = text(filter);
		assertTrue(text, text.contains("全部/全部/不限/默认/不限/不限") && text.contains("星海归途") && text.contains("都市风云录"));

		filter.findViewById(R.id.bookstore_category_filter).performClick();
		Screens.settle();
		// popupWindow is static on CategoryFilterView, so the test reaches the open popup's
		// content without a window search.
		View popup = CategoryFilterView.popupWindow.getContentView();
		tap(popup, "都市");
		tap(popup, "确定");
		// "确定" both applies the choice and closes the popup, and the summary's first part becomes
		// "都市".
		assertFalse(CategoryFilterView.popupWindow.isShowing());
		text = text(filter);
		assertTrue(text, text.contains("都市/全部/不限/默认/不限/不限") && text.contains("都市风云录"));
		assertFalse(text, text.contains("星海归途") || text.contains("锦绣良缘"));

		filter.findViewById(R.id.bookstore_category_filter).performClick();
		Screens.settle();
		// A second pick replaces the first, so the summary then starts with "女生" and not "都市".
		tap(CategoryFilterView.popupWindow.getContentView(), "女生");
		tap(CategoryFilterView.popupWindow.getContentView(), "确定");
		text = text(filter);
		assertTrue(text, text.contains("女生/全部/不限/默认/不限/不限") && text.contains("锦绣良缘") && !text.contains("长安旧梦"));
	}

	@Test
	public void topListsPageShowsTheChosenList() throws Exception {
		BookStoreActivity store = openStore();
		store.tabButton3.performClick();
		Screens.settle();
		TopListView page = find(store, TopListView.class);
		String text = text(store, page);
		assertTrue(text, text.contains("点击榜") && text.indexOf("星海归途") < text.indexOf("都市风云录")
				&& !text.contains("长安旧梦"));

		tap(page, "点击加载更多");
		assertTrue(text(store, page).contains("长安旧梦"));
		tap(page, "点击加载更多");
		// The second load-more is the last page, and the list then shows "已全部加载".
		assertTrue(text(store, page).contains("已全部加载"));
		// "展开" opens the choice of lists, among them "完本榜".
		tap(page, "展开");
		tap(page, "完本榜");
		text = text(store, page);
		assertTrue(text, text.contains("长安旧梦") && text.contains("剑道独尊"));
		assertFalse(text, text.contains("星海归途"));

		tap(page, "剑道独尊");
		// A row tap opens the detail page for that book, 1006.
		assertEquals(1006, Screens.follow(store, ShowBookActivity.class).getIntent().getIntExtra("QDBookId", 0));
	}

	@Test
	public void finishedPageOpensAllFinishedBooksAndItsFilter() throws Exception {
		BookStoreActivity store = openStore();
		store.tabButton4.performClick();
		Screens.settle();
		CompleteBookView page = find(store, CompleteBookView.class);
		String text = text(store, page);
		assertTrue(text, text.contains("长安旧梦") && text.contains("锦绣良缘") && text.contains("全部完本特惠"));
		assertFalse(text, text.contains("星海归途"));

		tap(page, "全部完本特惠");
		AllFinishedBookActivity all = Screens.follow(store, AllFinishedBookActivity.class);
		text = text(all);
		assertTrue(text, text.contains("锦绣良缘") && text.contains("剑道独尊"));

		all.findViewById(R.id.fifter).performClick();
		// The filter is its own activity; its submit starts a new AllFinishedBookActivity, which
		// follow picks up.
		AllFinishedFifterActivity filter = Screens.follow(all, AllFinishedFifterActivity.class);
		text(filter);
		tap(filter.getWindow().getDecorView(), "仙侠");
		filter.findViewById(R.id.submit).performClick();
		all = Screens.follow(filter, AllFinishedBookActivity.class);
		text = text(all);
		assertTrue(text, text.contains("剑道独尊"));
		assertFalse(text, text.contains("锦绣良缘"));

		// by total clicks: 锦绣良缘 41000, 剑道独尊 35000, 长安旧梦 23000
		all.findViewById(R.id.fifter).performClick();
		filter = Screens.follow(all, AllFinishedFifterActivity.class);
		filter.findViewById(R.id.condition2).performClick();
		filter.findViewById(R.id.submit).performClick();
		text = text(Screens.follow(filter, AllFinishedBookActivity.class));
		assertTrue(text, text.indexOf("锦绣良缘") < text.indexOf("剑道独尊") && text.indexOf("剑道独尊") < text.indexOf("长安旧梦"));
	}

	@Test
	public void topicListLoadsMorePagesUntilTheServerHasNoMore() throws Exception {
		BookStoreActivity store = openStore();
		store.tabButton4.performClick();
		Screens.settle();
		// image1 on the finished page opens a topic list in HotBookActivity.
		find(store, CompleteBookView.class).findViewById(R.id.image1).performClick();
		HotBookActivity hot = Screens.follow(store, HotBookActivity.class);
		String text = text(hot);
		assertTrue(text, text.contains("精品专题") && text.contains("都市风云录"));
		assertFalse(text, text.contains("长安旧梦"));

		tap(hot.getWindow().getDecorView(), "点击加载更多");
		text = text(hot);
		assertTrue(text, text.contains("长安旧梦") && text.contains("青云志异"));
		tap(hot.getWindow().getDecorView(), "点击加载更多");
		// Unlike the top list, this list drops its load-more row once the server has nothing more.
		assertFalse(text(hot), text(hot).contains("点击加载更多"));
	}

	@Test
	public void addBookFromAStoreListPutsItOnTheCloudShelf() throws Exception {
		long userId = PurchaseTest.login("reader1");
		BookStoreActivity store = openStore();
		BookStoreRecommendView page = find(store, BookStoreRecommendView.class);
		text(store, page);
		// The row's add_book button adds that book straight from the list.
		row(page, "都市风云录").findViewById(R.id.add_book).performClick();
		Screens.settle();

		assertEquals("加入云阅书架完成", ShadowToast.getTextOfLatestToast());
		BaseApplication app = BaseApplication.getInstance();
		assertTrue(new BookCaseApi(app).fetchBooks(-1, 1, 0).toString().contains("都市风云录"));
		assertEquals("都市风云录", app.getDataAccess().getBookItem(1005, userId).bookName);
		// The add also started a ShowBookActivity from the store, which follow expects.
		Screens.follow(store, ShowBookActivity.class);

		// The same book again is refused before the server is asked.
		text(store, page);
		row(page, "都市风云录").findViewById(R.id.add_book).performClick();
		Screens.settle();
		assertEquals("本书已存在", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void addBookWithoutLoginAsksToLogIn() throws Exception {
		BookStoreActivity store = openStore();
		BookStoreRecommendView page = find(store, BookStoreRecommendView.class);
		text(store, page);
		row(page, "都市风云录").findViewById(R.id.add_book).performClick();
		Screens.settle();
		// The test only checks that follow finds the login screen started from the store.
		Screens.follow(store, LoginPopupwindowActivity.class);
	}

	@Test
	public void listThatFailsToLoadSaysSo() throws Exception {
		// the server can't be reached
		System.setProperty("http.proxyPort", "1");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotBookActivity.class);
		// HotBookActivity takes its list address under "URL", while SubjectActivity below uses
		// "Url".
		intent.putExtra("URL", "http://api.bookstore.example/BookStoreAPI/GetRecommendDetail.ashx?GroupId=129");
		Screens.launch(HotBookActivity.class, intent);
		assertEquals("加载失败，请检查网络", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void dailyReadingAndSubjectPages() throws Exception {
		DailyReadingActivity daily = Screens.launch(DailyReadingActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), DailyReadingActivity.class));
		String text = text(daily);
		assertTrue(text, text.contains("长安旧梦") && text.contains("一座长安城，几代人的悲欢离合。"));
		// The read button opens the detail page for the day's book, 1003.
		daily.findViewById(R.id.dailyreading_read).performClick();
		ShowBookActivity show = Screens.follow(daily, ShowBookActivity.class);
		assertEquals(1003, show.getIntent().getIntExtra("QDBookId", 0));

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubjectActivity.class);
		intent.putExtra("Url", "http://api.reader.example/subject/zansubject.txt");
		SubjectActivity subject = Screens.launch(SubjectActivity.class, intent);
		text = text(subject);
		assertTrue(text, text.contains("章节点赞") && text.contains("读到喜欢的章节，点个赞告诉作者。"));
	}
}
