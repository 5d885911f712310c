/*
 * Robolectric tests of the book detail screens: the detail page with its directory, forum and
 * showbook_ds tabs, sharing, shelf adds, buying and renting, the interaction screen's votes, and
 * the reader's last page. Helpers here open the detail page by QDBookId and reach the interaction
 * screen through it, while submit and shown drive and read that screen. Layout, lookup and taps
 * come from BookStoreTest, Screens starts and follows activities, and PurchaseTest.login picks the
 * signed-in reader before a screen opens.
 */
package com.jaltelio.QDReader;

import static com.jaltelio.QDReader.BookStoreTest.find;
import static com.jaltelio.QDReader.BookStoreTest.tap;
import static com.jaltelio.QDReader.BookStoreTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.test.platform.app.InstrumentationRegistry;

import com.jaltelio.QDReader.api.BookCaseApi;
import com.jaltelio.QDReader.model.BookShelfManager;
import com.jaltelio.QDReader.ui.BaseApplication;
import com.jaltelio.QDReader.ui.BuyActivity;
import com.jaltelio.QDReader.ui.InteractionActivity;
import com.jaltelio.QDReader.ui.GroupActivity.BookStoreActivity;
import com.jaltelio.QDReader.ui.v3.ShowBookActivity;
import com.jaltelio.QDReader.ui.v3.ShowBookLastPageActivity;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;
import com.jaltelio.QDReader.ui.v3.view.InteractionView;
import com.jaltelio.QDReader.ui.view.BookDetailView;
import com.jaltelio.QDReader.ui.view.BookDirectoryView;
import com.jaltelio.QDReader.ui.view.BookDsView;
import com.jaltelio.QDReader.ui.view.BookForumView;
import com.jaltelio.QDReader.ui.view.BookStore_BookList;
import com.jaltelio.QDReader.ui.view.ChannelView;
import com.jaltelio.QDReader_C1460788.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Book detail (E1-E4) against the stand-in server, each screen started with the Intent the
 * program's own caller builds (a store list, the detail page, the reader's last page).
 */
@RunWith(RobolectricTestRunner.class)
public class BookDetailTest {
	/**
	 * JUnit applies the rule around every test method in this class.
	 */
	@Rule
	public StubServerRule stub = new StubServerRule();

	/** The detail page as a store list opens it. */
	static ShowBookActivity openDetail(int bookId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowBookActivity.class);
		intent.putExtra("QDBookId", bookId);
		// Only QDBookId is passed, so each test chooses its book by this id alone.
		return Screens.launch(ShowBookActivity.class, intent);
	}

	/** The interaction screen as the detail page's "投票互动" opens it. */
	static InteractionView openInteraction(int bookId) throws Exception {
		ShowBookActivity show = openDetail(bookId);
		// Laying the page out first builds its rows, so tap's search for the shown label can find
		// "投票互动".
		text(show);
		tap(show.getWindow().getDecorView(), "投票互动");
		// The test goes on in the InteractionActivity that the tap started from the detail page.
		InteractionActivity interaction = Screens.follow(show, InteractionActivity.class);
		text(interaction);
		return find(interaction, InteractionView.class);
	}

	/**
	 * Taps the tab by its label, then the named button inside panel, lays the whole view out again
	 * and returns the latest toast, which the tests compare with the server's reply such as
	 * "提交成功".
	 */
	static String submit(InteractionView view, String tab, View panel, String button) {
		tap(view, tab);
		tap(panel, button);
		// The returned text is thrown away; the call is made for its layout pass.
		shown(view, view);
		return ShadowToast.getTextOfLatestToast();
	}

	static String shown(InteractionView view, View part) {
		// The view's context is cast to Activity because text needs the window to lay the screen
		// out.
		return text((Activity) view.getContext(), part);
	}

	@Test
	public void detailPagesShowInfoDirectoryReviewsAndRelatedLists() throws Exception {
		ShowBookActivity show = openDetail(1002);
		BookDetailView detail = find(show, BookDetailView.class);
		// text joins the visible strings with "|", so a check string without "|" has to lie within
		// one label.
		String text = text(show, detail);
		assertTrue(text, text.contains("星海归途") && text.contains("作者:林远舟") && text.contains("总点击:8.8万")
				&& text.contains("人类最后的舰队在星海中漂流，寻找回家的航线。") && text.contains("(2册)"));

		tap(detail, "作者作品");
		text = text(show, detail);
		assertTrue(text, text.contains("剑道独尊"));
		tap(detail, "同类推荐");
		text = text(show, detail);
		// The same-category list for book 1002 holds neither the author's other book nor "长安旧梦".
		assertTrue(text, !text.contains("长安旧梦") && !text.contains("剑道独尊"));

		// Each tab button swaps in its own view, and settle lets the load finish before find looks
		// for that view.
		show.findViewById(R.id.showbook_directory).performClick();
		Screens.settle();
		text = text(show, find(show, BookDirectoryView.class));
		assertTrue(text, text.contains("第一章 最后的舰队") && text.contains("第六章 回家"));
		show.findViewById(R.id.showbook_forum).performClick();
		Screens.settle();
		text = text(show, find(show, BookForumView.class));
		assertTrue(text, text.contains("书友甲：舰队漂流三百年的设定很震撼。"));
		show.findViewById(R.id.showbook_ds).performClick();
		Screens.settle();
		assertTrue(text(show, find(show, BookDsView.class)).contains("暂无内容"));

		// the category opens the running store's channel page, shown before, on that category
		BookStoreActivity store = BookStoreTest.openStore();
		store.tabButton2.performClick();
		Screens.settle();
		tap(detail, "科幻");
		// Calls onNewIntent on the store's parent with the Intent that the category tap queued on
		// the detail page.
		InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(store.getParent(), shadowOf(show).getNextStartedActivity());
		Screens.settle();
		text = text(store, find(store, ChannelView.class));
		// The channel page now lists the 科幻 books only: 星海归途 is shown and 都市风云录 is not.
		assertTrue(text, text.contains("星海归途") && !text.contains("都市风云录"));
	}

	@Test
	public void sameCategoryListsTheBooksOfTheBooksCategory() throws Exception {
		ShowBookActivity show = openDetail(1006);
		BookDetailView detail = find(show, BookDetailView.class);
		text(show, detail);
		tap(detail, "同类推荐");
		String text = text(show, detail);
		assertTrue(text, text.contains("青云志异") && !text.contains("星海归途"));
	}

	@Test
	public void detailActionsShareAddToShelfReadAndBuyByVolume() throws Exception {
		// login returns the reader's user id, which keys the local book record read below.
		long userId = PurchaseTest.login("reader2");
		ShowBookActivity show = openDetail(1002);
		BookDetailView detail = find(show, BookDetailView.class);
		text(show, detail);

		tap(detail, "分享");
		// Sharing starts a chooser, and the text to share sits in the Intent wrapped under
		// EXTRA_INTENT.
		Intent share = shadowOf(show).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		String sent = share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(sent, sent.contains("星海归途") && sent.contains("Book/1002.aspx"));

		tap(detail, "加入书架");
		assertTrue(text(show, detail).contains("已加书架"));
		BaseApplication app = BaseApplication.getInstance();
		// The add must reach both the server's shelf list from BookCaseApi and this user's local
		// book record.
		assertTrue(new BookCaseApi(app).fetchBooks(-1, 1, 0).toString().contains("星海归途"));
		assertEquals("星海归途", app.getDataAccess().getBookItem(1002, userId).bookName);
		// Drains the started activities queued so far, so the next getNextStartedActivity returns
		// the buy page's Intent.
		while (shadowOf(show).getNextStartedActivity() != null)
			;

		tap(detail, "分册购买");
		Intent buy = shadowOf(show).getNextStartedActivity();
		assertEquals(BuyActivity.class.getName(), buy.getComponent().getClassName());
		assertEquals(1002, buy.getIntExtra("QDBookId", 0));
		// "分册购买" opens BuyActivity on screen index 1 and "分册租赁" on index 0.
		assertEquals(1, buy.getIntExtra("DefaultScreenIndex", 0));
		tap(detail, "分册租赁");
		assertEquals(0, shadowOf(show).getNextStartedActivity().getIntExtra("DefaultScreenIndex", -1));

		tap(detail, "打开阅读");
		TextReadActivity reader = Screens.follow(show, TextReadActivity.class);
		// The reader gets the local book id from DataAccess as "BookId", not the QDBookId 1002.
		assertEquals(app.getDataAccess().getBookItem(1002, userId).bookId, reader.getIntent().getIntExtra("BookId", 0));

		// not on this reader's shelf: the rent page opens through the download path
		PurchaseTest.login("reader3");
		show = openDetail(1002);
		tap(find(show, BookDetailView.class), "分册租赁");
		// Even on this path the rent page opens on screen index 0.
		assertEquals(0, Screens.follow(show, BuyActivity.class).getIntent().getIntExtra("DefaultScreenIndex", -1));
	}

	@Test
	public void interactionVotesTipsRatesAndUrges() throws Exception {
		PurchaseTest.login("reader2");
		InteractionView view = openInteraction(1002);
		assertEquals("提交成功", submit(view, "推 荐", view.listener, "投推荐票"));
		// After the vote the recommend panel shows the reader's running count from the server.
		assertTrue(shown(view, view.listener).contains("您已投当前作品 6401 张推荐票"));
		assertEquals("提交成功", submit(view, "月 票", view.ticketPanel, "投月票"));
		// After this vote the panel reports 0 month tickets left.
		assertTrue(shown(view, view.ticketPanel).contains("剩余月票数: 0"));

		// The review text is typed before submitting, so the same words can be found under the "书
		// 评" tab as "书友乙：舰队终于回家了".
		find(view.ratingPanel, EditText.class).setText("舰队终于回家了");
		assertEquals("提交成功", submit(view, "评 价", view.ratingPanel, "评 价"));
		tap(view, "书 评");
		assertTrue(shown(view, view.reviewPanel).contains("书友乙：舰队终于回家了"));
		assertEquals("提交成功", submit(view, "催 更", view.cuiGengPanel, "催 更"));
		// the stand-in's users have no balance
		assertEquals("余额不足，请充值", submit(view, "打 赏", view.daShangPanel, "打 赏"));

		// pink tickets share the month tickets' count: another reader votes them
		PurchaseTest.login("reader3");
		view = openInteraction(1004);
		// The "粉红票" tab reuses ticketPanel and its "投月票" button for book 1004.
		assertEquals("提交成功", submit(view, "粉红票", view.ticketPanel, "投月票"));
	}

	@Test
	public void voteWithNoTicketsLeftIsRefusedWithTheServersMessage() throws Exception {
		PurchaseTest.login("reader2");
		InteractionView view = openInteraction(1001);
		// Two recommend votes succeed and the third is refused, with the server's message shown as
		// the toast.
		assertEquals("提交成功", submit(view, "推 荐", view.listener, "投推荐票"));
		assertEquals("提交成功", submit(view, "推 荐", view.listener, "投推荐票"));
		assertEquals("推荐票不足", submit(view, "推 荐", view.listener, "投推荐票"));
		// Book 1001 shows no "月 票" tab.
		assertFalse(shown(view, view).contains("月 票"));
	}

	@Test
	public void lastPageShowsTheBookItsReviewsRecommendationsAndRating() throws Exception {
		long userId = PurchaseTest.login("reader1");
		BaseApplication app = BaseApplication.getInstance();
		// The last page takes both ids, so the local download record has to exist before the
		// Intent reads its bookId.
		BookShelfManager.addDownloadRecord(app.getDataAccess(), 1001, "青云志异", userId, "墨尘", 0, "");
		Intent intent = new Intent(app, ShowBookLastPageActivity.class);
		intent.putExtra("QDBookId", 1001);
		intent.putExtra("BookId", app.getDataAccess().getBookItem(1001, userId).bookId);
		ShowBookLastPageActivity last = Screens.launch(ShowBookLastPageActivity.class, intent);
		String text = text(last);
		assertTrue(text, text.contains("青云志异") && text.contains("墨尘"));

		last.findViewById(R.id.showbook_forum).performClick();
		Screens.settle();
		assertTrue(text(last, find(last, BookForumView.class)).contains("书友乙：师徒情写得真好。"));
		last.findViewById(R.id.showbook_recommend).performClick();
		Screens.settle();
		text = text(last, find(last, BookStore_BookList.class));
		// The recommend list ends with its "点击加载更多" row.
		assertTrue(text, text.contains("星海归途") && text.contains("点击加载更多"));
		last.findViewById(R.id.showbook_evaluate).performClick();
		Screens.settle();
		assertTrue(text(last, find(last, InteractionView.class)).contains("推 荐"));

		tap(last.getWindow().getDecorView(), "查看书籍详情 >");
		// "查看书籍详情 >" opens the detail page with the same QDBookId, 1001.
		assertEquals(1001, Screens.follow(last, ShowBookActivity.class).getIntent().getIntExtra("QDBookId", 0));
	}
}
