/*
 * Robolectric tests that drive the user-centre tab from its guest view through login, the profile,
 * the charge and consume logs, reading history, card codes, the VIP popup, the month bag and the
 * about screen. They check visible text, toasts, dialogs and started activities. The rule gives
 * each test its own StubServer and starts it signed out. The helpers build on each other: login
 * opens and submits the popup, comeBack pauses and resumes the tab host, loggedIn runs both, and
 * settings opens MoreActivity from a logged-in centre.
 */
package com.jaltelio.QDReader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.jaltelio.QDReader.common.AdHelper;
import com.jaltelio.QDReader.tencentweibo.OAuthV2AuthorizeWebView;
import com.jaltelio.QDReader.ui.AboutActivity;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.BuyBagActivity;
import com.jaltelio.QDReader.ui.MainGroupActivity;
import com.jaltelio.QDReader.ui.v3.BookStore_UserCenter_ChargeLogActivity;
import com.jaltelio.QDReader.ui.v3.BookStore_UserCenter_ConsumeLogActivity;
import com.jaltelio.QDReader.ui.v3.DepositCardChargeActivity;
import com.jaltelio.QDReader.ui.v3.MoreActivity;
import com.jaltelio.QDReader.ui.v3.ShowBookActivity;
import com.jaltelio.QDReader.ui.v3.UserActivity;
import com.jaltelio.QDReader.ui.v3.view.UserCenterTitleView;
import com.jaltelio.QDReader.ui.view.BookStore_UserCenter_ReadHistoryActivity;
import com.jaltelio.QDReader.ui.woa.LoginPopupwindowActivity;
import com.jaltelio.QDReader_C1460788.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** The user-centre tab and the account (jobs J1 to J6). */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {
	/**
	 * JUnit only applies a rule held in a public field; the field is kept so a test can reach the
	 * server through stub.server() and change its data, as the VIP test does.
	 */
	@Rule
	public StubServerRule stub = new StubServerRule();

	/** The login popup opened from the guest view's login button, filled and sent. */
	static LoginPopupwindowActivity login(MainGroupActivity main, String account, String password) throws Exception {
		// While signed out, this button with the logout id is the guest view's login button, and
		// clicking it starts the login popup.
		FindTest.tab(main).findViewById(R.id.bookstore_usercenter_logout).performClick();
		LoginPopupwindowActivity login = Screens.follow(main, LoginPopupwindowActivity.class);
		// Picks the account-and-password way of logging in; the telephone way is checked
		// separately and ends at a SIM dialog.
		login.findViewById(R.id.home_login_personality).performClick();
		((EditText) login.findViewById(R.id.nickname_edittext)).setText(account);
		((EditText) login.findViewById(R.id.password_edittext)).setText(password);
		login.findViewById(R.id.login_commit_btn).performClick();
		// Login results reach the popup through posted runnables, so the main looper must run
		// before any caller asserts on them.
		Screens.settle();
		// The popup is returned so callers can check whether it finished, its result code, or the
		// toast it raised.
		return login;
	}

	/** The tab host paused while a screen covered it, then resumed. */
	static void comeBack(MainGroupActivity main) {
		// Pausing and resuming the host is the only step that makes the tab show the profile
		// fetched after login; the tests assert the profile only after this call.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
		Screens.settle();
	}

	@Test
	public void loginShowsTheProfileAndLogoutTheGuestView() throws Exception {
		MainGroupActivity main = FindTest.openTab(R.id.main_btn4);
		// The rule clears the session token, so every test opens on the guest text.
		assertTrue(Screens.visibleText(FindTest.tab(main)).contains("尚未登录起点账户"));
		LoginPopupwindowActivity login = login(main, "reader1", "secret");
		assertTrue(login.isFinishing());
		// A successful login finishes the popup with RESULT_OK.
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		// the download service is told of the login
		assertEquals("com.jaltelio.QDReader.ACTION_LOGIN_COMPLETE", shadowOf(login.getApplication()).getBroadcastIntents().get(0).getAction());
		comeBack(main);
		// the stub's profile, and the books recommended to the user under it
		List<String> shown = Screens.visibleText(FindTest.tab(main));
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("书友甲", "书币：0 点", "升级VIP")));
		ListView favourites = (ListView) FindTest.tab(main).findViewById(R.id.lstBooklist);
		// The adapter's count includes header views. For example, 4 books under one header give a
		// count of 5, so the header count is subtracted.
		assertEquals(4, favourites.getAdapter().getCount() - favourites.getHeaderViewsCount());
		// The first book row sits right after the headers.
		assertTrue(FindTest.rowText(favourites, favourites.getHeaderViewsCount()).contains("长安旧梦"));
		// Once signed in, the same button logs out and brings the guest view back.
		FindTest.tab(main).findViewById(R.id.bookstore_usercenter_logout).performClick();
		Screens.settle();
		assertTrue(Screens.visibleText(FindTest.tab(main)).contains("尚未登录起点账户"));
		assertFalse(BaseActivity.isLoggedIn());
	}

	@Test
	public void loginWithoutPasswordIsRefused() throws Exception {
		MainGroupActivity main = FindTest.openTab(R.id.main_btn4);
		LoginPopupwindowActivity login = login(main, "reader1", "");
		// With an empty password the popup stays open and a toast asks for both the account and
		// the password.
		assertFalse(login.isFinishing());
		assertEquals("请输入盛大通行证和密码", ShadowToast.getTextOfLatestToast());
	}

	/** The user centre of reader1, logged in from its guest view. */
	static MainGroupActivity loggedIn() throws Exception {
		MainGroupActivity main = FindTest.openTab(R.id.main_btn4);
		login(main, "reader1", "secret");
		// The same steps as in the first test; the profile appears only after comeBack.
		comeBack(main);
		return main;
	}

	static MoreActivity settings(Activity centre) throws Exception {
		centre.findViewById(R.id.usercenter_setting_btn).performClick();
		return Screens.follow(centre, MoreActivity.class);
	}

	@Test
	public void phoneLoginIsRefusedWithoutSimAndAccountsAreListed() throws Exception {
		MainGroupActivity main = FindTest.openTab(R.id.main_btn4);
		FindTest.tab(main).findViewById(R.id.bookstore_usercenter_logout).performClick();
		// The popup is opened by hand here, because login() would pick the account method.
		LoginPopupwindowActivity login = Screens.follow(main, LoginPopupwindowActivity.class);
		login.findViewById(R.id.home_login_telephone).performClick();
		Screens.settle();
		// The environment reports no usable SIM, so the phone method stops at this dialog.
		assertEquals("无法读取SIM卡信息", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// A fresh main screen is opened and signed in; the earlier popup is left behind.
		main = loggedIn();
		MoreActivity more = settings(FindTest.tab(main));
		more.findViewById(R.id.normal_login).performClick();
		UserActivity users = Screens.follow(more, UserActivity.class);
		assertTrue(Screens.visibleText(users).contains("reader1"));
	}

	@Test
	public void chargeAndConsumeLogsLoad() throws Exception {
		Activity centre = FindTest.tab(loggedIn());
		// a card charge as its screen sends it: listed, unpaid, with the charges of the server's data
		DepositCardChargeActivity card = Screens.launch(DepositCardChargeActivity.class, new Intent());
		((EditText) card.findViewById(R.id.card_number)).setText("8800123");
		((EditText) card.findViewById(R.id.card_password)).setText("4711");
		card.findViewById(R.id.option2).performClick();
		card.findViewById(R.id.pay).performClick();
		Screens.settle();
		// The toast is cleared so the null check at the end shows that the two log screens raised
		// none.
		assertEquals("订单未支付", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		centre.findViewById(R.id.bookstore_usercenter_chargelog).performClick();
		Activity charges = Screens.follow(centre, BookStore_UserCenter_ChargeLogActivity.class);
		assertEquals(View.VISIBLE, charges.findViewById(R.id.lstBooklist).getVisibility());
		String listed = BookStoreTest.text(charges);
		// newest first: the order of this run, then the data's charges by date (2013-04-02, 2013-03-10)
		assertTrue(listed, listed.matches("(?s).*20\\.0元.*50\\.0元.*30\\.0元.*"));
		centre.findViewById(R.id.bookstore_usercenter_history).performClick();
		Activity consumed = Screens.follow(centre, BookStore_UserCenter_ConsumeLogActivity.class);
		assertEquals(View.VISIBLE, consumed.findViewById(R.id.lstBooklist).getVisibility());
		assertEquals(null, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void readingHistoryListsTheBooksLookedAt() throws Exception {
		Intent book = new Intent();
		// Viewing book 1003 before login is what puts it in the reading history checked below.
		book.putExtra("QDBookId", 1003);
		Screens.launch(ShowBookActivity.class, book);
		Activity centre = FindTest.tab(loggedIn());
		centre.findViewById(R.id.usercenter_read_history).performClick();
		Activity history = Screens.follow(centre, BookStore_UserCenter_ReadHistoryActivity.class);
		assertTrue(Screens.visibleText(history).containsAll(Arrays.asList("长安旧梦", "苏婉 著")));
		ListView list = (ListView) history.findViewById(R.id.lstBooklist);
		// Clicks the first row after the headers; the view argument is null and the id is 0.
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		// Picking a history row opens that book again with its id in the extras.
		assertEquals(1003, shadowOf(history).getNextStartedActivity().getIntExtra("QDBookId", 0));
	}

	@Test
	public void cardCodeVipUpgradeAndMonthBag() throws Exception {
		Activity centre = FindTest.tab(loggedIn());
		// The account has no month bag yet.
		assertTrue(Screens.visibleText(centre).contains("月租包：暂无书包"));
		centre.findViewById(R.id.read_card_layout).performClick();
		AlertDialog card = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) ((ViewGroup) ((ViewGroup) shadowOf(card).getView()).getChildAt(0)).getChildAt(0)).setText("ABC123");
		card.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screens.settle();
		// The server rejects the code ABC123.
		assertEquals("兑换码无效", ShadowToast.getTextOfLatestToast());
		// the VIP button's popup asks the server: too little spent to upgrade
		centre.findViewById(R.id.upgrade).performClick();
		Screens.settle();
		// The title view is the first child of the content frame, and the VIP popup belongs to its
		// profileView.
		UserCenterTitleView title = (UserCenterTitleView) ((ViewGroup) centre.findViewById(android.R.id.content)).getChildAt(0);
		View popup = title.profileView.popupWindow.getContentView();
		assertTrue(Screens.visibleText(popup).contains("累计消费满100点才能升级为VIP会员"));
		// the month bag button opens the bag page with its kinds
		centre.findViewById(R.id.buy_bag_btn).performClick();
		Activity bag = Screens.follow(centre, BuyBagActivity.class);
		assertTrue(Screens.visibleText(bag).contains("5元月租包 (3册)"));
	}

	@Test
	public void theVipPopupOnlyAsksWhetherTheUserMayUpgrade() throws Exception {
		MainGroupActivity main = loggedIn();
		Activity centre = FindTest.tab(main);
		// reader1 tips 100 points, enough spent to upgrade
		stub.server().setBalance("reader1", 100);
		// With the balance set to 100, this call sends the 100-point tip for book 1002, reaching
		// the 100 points of spending the upgrade needs.
		new AdHelper(centre).loadConfig(1002, "ds", 100, "", 0, 0, 0, "", 0, 0);
		centre.findViewById(R.id.upgrade).performClick();
		Screens.settle();
		UserCenterTitleView title = (UserCenterTitleView) ((ViewGroup) centre.findViewById(android.R.id.content)).getChildAt(0);
		// The popup only reports that an upgrade is possible.
		assertTrue(Screens.visibleText(title.profileView.popupWindow.getContentView()).contains("可以升级，点击升级为VIP会员"));
		comeBack(main);
		// Coming back to the tab leaves the upgrade button visible.
		assertEquals(View.VISIBLE, centre.findViewById(R.id.upgrade).getVisibility());
	}

	@Test
	public void aboutBindsNoAccountSoSharingStaysOff() throws Exception {
		MoreActivity more = settings(FindTest.tab(loggedIn()));
		more.findViewById(R.id.other_about).performClick();
		AboutActivity about = Screens.follow(more, AboutActivity.class);
		assertTrue(Screens.visibleText(about).contains("QDReader 1.0"));
		about.findViewById(R.id.about_bind).performClick();
		// The authorization page finishes at once with RESULT_CANCELED and binds nothing.
		Activity bind = Screens.follow(about, OAuthV2AuthorizeWebView.class);
		// the stand-in binds nothing: the share rows of the settings stay hidden
		assertEquals(Activity.RESULT_CANCELED, shadowOf(bind).getResultCode());
		// Because no account was bound, both share rows stay GONE.
		assertEquals(View.GONE, more.findViewById(R.id.share_sina_layout).getVisibility());
		assertEquals(View.GONE, more.findViewById(R.id.share_tencent_layout).getVisibility());
	}

	@Test
	public void guestCannotBindAnAccount() throws Exception {
		// About is launched without signing in, as a guest.
		AboutActivity about = Screens.launch(AboutActivity.class, new Intent());
		about.findViewById(R.id.about_bind).performClick();
		assertEquals("你尚未登录书城账户", ShadowToast.getTextOfLatestToast());
		// Besides the toast, binding starts no screen for a guest.
		assertEquals(null, shadowOf(about).getNextStartedActivity());
	}
}
