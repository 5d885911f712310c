/*
 * Calls the app's network helper and API classes directly, in the forms its screens use, and
 * checks the JSON, stored rows and files that come back from StubServerRule's server. The tests
 * cover top-list paging, search, the chapter list and a free chapter's text, the VIP path from
 * refusal through a given balance to a decoded file, and the login popup. All tests share the
 * application singleton. logout clears the cookie store after each test, so a cookie set by one
 * login is not seen by the next test.
 */
package com.jaltelio.QDReader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.webkit.CookieManager;
import android.widget.EditText;

import com.jaltelio.QDReader.DataAccess.ChapterDataAccess;
import com.jaltelio.QDReader.api.BookCaseApi;
import com.jaltelio.QDReader.download.ChapterDownloader;
import com.jaltelio.QDReader.model.BookShelfManager;
import com.jaltelio.QDReader.service.download.ChapterFiles;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.BaseApplication;
import com.jaltelio.QDReader.ui.woa.LoginPopupwindowActivity;
import com.jaltelio.QDReader.util.NetworkUtil;
import com.jaltelio.QDReader_C1460788.R;

import codec.PopupTouchInterceptor;

import java.io.File;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** The app's own network calls against the stand-in server, in the forms its screens make them. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
	@Rule
	public StubServerRule stub = new StubServerRule();
	/**
	 * The application Robolectric created; NetworkUtil and the API classes take it as their
	 * context.
	 */
	private final BaseApplication app = BaseApplication.getInstance();

	@After
	public void logout() {
		// login sets a session cookie; removing all cookies after each test keeps the cookie store
		// from carrying over into the next test.
		CookieManager.getInstance().removeAllCookies(null);
	}

	/** As TopListContentView's list asks them: its url with PageIndex=n added. */
	@Test
	public void topListIsPaged() {
		// The page number is appended after the trailing PageIndex= of the url.
		String url = "http://api.bookstore.example/BookStoreAPI/GetTopBooks.ashx?TopId=1&PageIndex=";
		JSONArray first = NetworkUtil.getJson(app, url + 1).optJSONArray("Data");
		JSONArray second = NetworkUtil.getJson(app, url + 2).optJSONArray("Data");
		// Page 1 holds 4 books and page 2 the other 2; page 3 must return an empty Data array,
		// because a missing one would make optJSONArray return null and length() throw.
		assertEquals(4, first.length());
		assertEquals(1002, first.optJSONObject(0).optInt("BookId"));
		assertEquals(2, second.length());
		assertEquals(1003, second.optJSONObject(1).optInt("BookId"));
		assertEquals(0, NetworkUtil.getJson(app, url + 3).optJSONArray("Data").length());
	}

	/** As SearchMainActivity asks: ?key= the encoded keyword, then its list's pageIndex. */
	@Test
	public void searchFindsByNameAndAuthorOrNothing() throws Exception {
		// An author's name finds both of that author's books, plus an Author object beside the
		// list.
		JSONObject hits = search("墨尘");
		assertEquals(2, hits.optJSONArray("Data").length());
		assertEquals("杭州", hits.optJSONObject("Author").optString("AuthorFrom"));
		assertEquals("星海归途", search("星海").optJSONArray("Data").optJSONObject(0).optString("BookName"));
		// An unknown keyword gives Result 0 with an empty Data array, not an error.
		JSONObject none = search("不存在的书");
		assertEquals(0, none.optInt("Result"));
		assertEquals(0, none.optJSONArray("Data").length());
	}

	private JSONObject search(String keyword) throws Exception {
		// The keyword is URL-encoded as UTF-8 so the Chinese text survives in the query string.
		return NetworkUtil.getJson(app, "http://search.books.example/api/SearchBooksRmt.ashx?key="
				+ URLEncoder.encode(keyword, "UTF-8") + "&pageIndex=1");
	}

	@Test
	public void chapterListIsStoredAndFreeChapterRead() {
		// 0 here means the list was fetched and stored for book 1001 under user 0.
		assertEquals(0, BookShelfManager.downloadChapterList(1001, app, app.getDataAccess(), false));
		ChapterDataAccess chapters = ChapterDataAccess.getInstance(app, 1001, 0);
		assertEquals(4, chapters.getChapters().size());
		assertEquals("第二章 拜师", chapters.getChapter(100102).chapterName);
		assertEquals("青云志异", app.getDataAccess().getBookItem(1001, 0).bookName);

		// The chapter body comes back stripped of markup: no tags and no document.write script.
		String text = new ChapterDownloader(app, 1001).downloadContent(100102);
		assertTrue(text, text.startsWith("老人问他为何而来。\n陆青云说"));
		assertFalse(text, text.contains("<") || text.contains("document.write"));
		// Chapter 100203 of book 1002 is not free, so the plain download gives null.
		assertNull(new ChapterDownloader(app, 1002).downloadContent(100203));
	}

	/** Charging stays unpaid, so a VIP chapter is refused until the test gives a balance. */
	@Test
	public void vipChapterIsRefusedUntilPaidThenDecoded() throws Exception {
		// PurchaseTest's login leaves the cookie and the stored user that the VIP calls need.
		long userId = PurchaseTest.login("vipreader");
		JSONObject order = new JSONObject(NetworkUtil.get(app,
				"http://pay.reader.example/Umpay/Trade.ashx?a=c&goodsId=3&mobileid=13800000000"));
		// A new charge order stays unpaid on this server, with Status 0.
		assertEquals("订单未支付", order.optString("Message"));
		assertEquals(0, order.optInt("Status"));

		BookCaseApi api = new BookCaseApi(app, 1002);
		String url = ChapterFiles.getVipContentUrl(1002, 100203);
		String path = ChapterFiles.getQdFilePath(1002, 100203);
		// Without a balance the server refuses both forms of the request, with -3 and -4.
		assertEquals(-3, api.requestBookData(100203, 0, 0, "").optInt("Result"));
		assertEquals(-4, api.requestBookData(100203, 3, 0, "100203").optInt("Result"));
		// The VIP download fails and leaves no file at the chapter's path.
		assertFalse(NetworkUtil.downloadFile(app, url, path));
		assertFalse(new File(path).exists());

		// 20 points covers the 12 the chapter costs on the buy page; the same request then gives
		// 2.
		stub.server().setBalance("vipreader", 20);
		assertEquals(2, api.requestBookData(100203, 3, 0, "100203").optInt("Result"));
		// Reloading the chapter list stores the bought chapter's id in the book's settings row for
		// this user.
		BookShelfManager.downloadChapterList(1002, app, app.getDataAccess(), false);
		assertEquals("100203", app.getDataAccess().getBookSettings(1002, userId).value);
		assertTrue(NetworkUtil.downloadFile(app, url, path));
		// The stored file is decoded with the book and chapter ids, an offset of 0 and the
		// signed-in user's id as text; the result is read as UTF-8.
		byte[] text = PopupTouchInterceptor.decode(1002, 100203, ChapterFiles.readChapterContent(1002, 100203), 0,
				String.valueOf(app.getQDUserId()));
		assertTrue(new String(text, "UTF-8").startsWith("舰队开始准备跃迁。"));
	}

	/** The popup as BaseActivity.requireLogin opens it: no password, no login; with one, signed in. */
	@Test
	public void loginPopupRefusesAnEmptyPassword() {
		Intent intent = new Intent(app, LoginPopupwindowActivity.class);
		LoginPopupwindowActivity popup = Screens.launch(LoginPopupwindowActivity.class, intent);
		// Tapping this entry shows the account fields filled in below.
		popup.findViewById(R.id.home_login_personality).performClick();
		((EditText) popup.findViewById(R.id.nickname_edittext)).setText("reader1");
		// The password field is still empty, so submit only shows a toast: not logged in, and the
		// user id stays 0.
		popup.findViewById(R.id.login_commit_btn).performClick();
		Screens.settle();
		assertEquals("请输入盛大通行证和密码", ShadowToast.getTextOfLatestToast());
		assertFalse(BaseActivity.isLoggedIn());
		assertEquals(0, app.getQDUserId());

		((EditText) popup.findViewById(R.id.password_edittext)).setText("secret");
		popup.findViewById(R.id.login_commit_btn).performClick();
		Screens.settle();
		// With a password the popup returns RESULT_OK and the user 10001 is signed in.
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(popup).getResultCode());
		assertTrue(BaseActivity.isLoggedIn());
		assertEquals(10001, app.getQDUserId());
	}
}
