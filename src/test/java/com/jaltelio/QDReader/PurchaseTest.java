/*
 * Drives each buy and rent screen the way the reader, book page and store open it, with users
 * logged in through login, which NetworkTest also calls. Helpers read a view's visible text after
 * a short idle, press the latest dialog's button, check the next started activity and its Source
 * extra, and gather views of a type from a tree. Tests without a balance follow the refusal to
 * ChargeMainActivity. Tests that set a balance read the server's record back through BookCaseApi
 * or AdHelper, and run DownloadService by hand on the intent the screen queued.
 */
package com.jaltelio.QDReader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader.api.BookCaseApi;
import com.jaltelio.QDReader.common.AdHelper;
import com.jaltelio.QDReader.model.BookShelfManager;
import com.jaltelio.QDReader.service.download.ChapterFiles;
import com.jaltelio.QDReader.service.download.DownloadService;
import com.jaltelio.QDReader.ui.BaseApplication;
import com.jaltelio.QDReader.ui.BuyActivity;
import com.jaltelio.QDReader.ui.BuyBagActivity;
import com.jaltelio.QDReader.ui.BuyChapterActivity;
import com.jaltelio.QDReader.ui.ChargeMainActivity;
import com.jaltelio.QDReader.ui.v3.BugMonthBagActivity;
import com.jaltelio.QDReader.ui.v3.ExtendMonthBagActivity;
import com.jaltelio.QDReader.ui.v3.RentMonthActivity;
import com.jaltelio.QDReader.ui.v3.view.BuyChapterView;
import com.jaltelio.QDReader.ui.v3.view.BuyUnitView;
import com.jaltelio.QDReader.ui.v3.view.RentUnitView;
import com.jaltelio.QDReader.util.SessionManager;
import com.jaltelio.QDReader_C1460788.R;
import com.snda.sdk.SNDAAPI;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Purchases (H1-H4) against the stand-in server, whose users have no balance: each purchase is
 * refused and leads to charging; a balance given by the server's test setter lets one go through.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
	@Rule
	public StubServerRule stub = new StubServerRule();

	private final BaseApplication app = BaseApplication.getInstance();

	/** Logs in as LoginCompleteTask does: the cmfuToken cookie, then the user stored as SettingUserToken. */
	static long login(String account) throws Exception {
		BaseApplication app = BaseApplication.getInstance();
		// The token is built for the account with password "secret", the password the server
		// accepts in NetworkTest's login too.
		SessionManager.cmfuToken = "cmfuToken=" + SNDAAPI.token(account, "secret");
		// The cookie makes later requests carry the session, so BookCaseApi can ask the server for
		// this account's id.
		CookieManager.getInstance().setCookie("rd.example", SessionManager.cmfuToken);
		long id = new BookCaseApi(app).getQDUserId();
		// Stored as a JSON object holding UserId and UserName, the form that loadUser then reads.
		SettingsStore.putString(app.getDataAccess(), "SettingUserToken", "{\"UserId\":" + id + ",\"UserName\":\"" + account + "\"}");
		// After this the application treats the account as signed in, and getQDUserId returns id.
		app.loadUser();
		return id;
	}

	static String text(View view) {
		// A 50 ms idle lets delayed UI updates land; joining with "|" keeps neighbouring texts in
		// order, so a test can match "所需：12 点|余额：0 点" as one piece.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		return String.join("|", Screens.visibleText(view));
	}

	static String text(Activity activity) {
		return text(activity.getWindow().getDecorView());
	}

	/**
	 * Running posted work after the click means its dialogs, toasts and started screens exist
	 * before the next check.
	 */
	static void click(View view) {
		view.performClick();
		Screens.settle();
	}

	/** The message of the dialog shown last; its button is pressed. */
	static String answer(int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The message is read before the press, since pressing may close the dialog;
		// String.valueOf turns a missing message into "null" instead of throwing.
		String message = String.valueOf(shadowOf(dialog).getMessage());
		click(dialog.getButton(button));
		return message;
	}

	/**
	 * Consumes the next started activity, checks its class and Source extra, and returns it so a
	 * result can be fed back.
	 */
	static Intent assertStarted(Activity from, Class<?> type, String source) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		assertEquals(source, next.getStringExtra("Source"));
		return next;
	}

	@SuppressWarnings("unchecked")
	static <T extends View> List<T> all(View root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(root))
			found.add((T) root);
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++)
			found.addAll(all(((ViewGroup) root).getChildAt(i), type));
		return found;
	}

	/** The buy screen as the reader's buy zone opens it for a VIP chapter. */
	private static BuyActivity buyFromReader() {
		// Only the book and chapter ids, with no Source extra.
		Intent intent = new Intent();
		intent.putExtra("QDBookId", 1002);
		intent.putExtra("ChapterId", 100203);
		return Screens.launch(BuyActivity.class, intent);
	}

	private static BuyChapterView chapterPage(BuyActivity buy) {
		// Tapping the chapter tab builds the chapter page inside dragableSpace.
		click(buy.findViewById(R.id.buy_chapter_buy));
		return all(buy.findViewById(R.id.dragableSpace), BuyChapterView.class).get(0);
	}

	private static RentMonthActivity rentFirstUnit(BuyActivity buy) throws Exception {
		// The rent page is already in dragableSpace without a tab tap.
		RentUnitView page = all(buy.findViewById(R.id.dragableSpace), RentUnitView.class).get(0);
		// Ticking the first box selects one volume, and the page shows a count of 1 before
		// renting.
		click(all(page, CheckBox.class).get(0));
		assertTrue(text(page), text(page).contains("已选：1 册"));
		click(page.findViewById(R.id.rent_btn));
		return Screens.follow(buy, RentMonthActivity.class);
	}

	@Test
	public void buyingAChapterWithNoBalanceIsRefusedAndLeadsToCharging() throws Exception {
		login("reader9");
		BuyActivity buy = buyFromReader();
		BuyChapterView page = chapterPage(buy);
		// The chapter needs 12 points and the balance is 0.
		assertTrue(text(page), text(page).contains("所需：12 点|余额：0 点"));
		click(page.findViewById(R.id.btnBuyChapter));
		// The first dialog confirms one chapter at 12 points; the second, also answered with its
		// positive button, reports the short balance.
		assertEquals("订阅1个章节，共计消费12点", answer(AlertDialog.BUTTON_POSITIVE));
		assertEquals("余额不足，请充值", answer(AlertDialog.BUTTON_POSITIVE));
		click(page.findViewById(R.id.txtCharge));
		assertStarted(buy, ChargeMainActivity.class, "BuyChapter");
	}

	@Test
	public void aChapterBoughtWithABalanceIsPaidAndDownloaded() throws Exception {
		long user = login("reader9");
		// 100 points: after the 12-point chapter, 88 should remain.
		stub.server().setBalance("reader9", 100);
		// Puts book 1002 on this user's local shelf before the purchase.
		BookShelfManager.addDownloadRecord(app.getDataAccess(), 1002, "星海归途", user, "林远舟", 0, "");
		BuyActivity buy = buyFromReader();
		click(chapterPage(buy).findViewById(R.id.btnBuyChapter));
		answer(AlertDialog.BUTTON_POSITIVE);
		// One confirmation is enough with a balance; the buy screen then returns RESULT_OK.
		assertEquals(Activity.RESULT_OK, shadowOf(buy).getResultCode());
		JSONObject info = new BookCaseApi(app, 1002).getBuyInfo(100203);
		assertEquals(1, info.getInt("Result"));
		assertEquals(88, info.getInt("Balance"));
		Intent download = shadowOf(buy).getNextStartedService();
		// Exactly the one bought chapter is queued for download.
		assertEquals(1, download.getParcelableArrayListExtra("ChapterList").size());
		// The service runs on the queued intent; after settling, the chapter file exists at its
		// path.
		Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
		Screens.settle();
		assertTrue(new File(ChapterFiles.getQdFilePath(1002, 100203)).exists());
	}

	@Test
	public void buyingVolumesWithNoBalanceOffersOnlyCharging() throws Exception {
		login("reader9");
		Intent intent = new Intent();
		intent.putExtra("QDBookId", 1002);
		intent.putExtra("Source", "ShowBook");
		// DefaultScreenIndex 1 opens the screen on the volume page.
		intent.putExtra("DefaultScreenIndex", 1);
		BuyActivity buy = Screens.launch(BuyActivity.class, intent);
		// The volume page loads late, so time is run forward before the rest of the posted work.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Screens.settle();
		BuyUnitView page = all(buy.findViewById(R.id.dragableSpace), BuyUnitView.class).get(0);
		// The volumes need 20 points against a balance of 0, and the buy button is hidden.
		assertTrue(text(page), text(page).contains("所需：20 点|余额：0 点"));
		assertEquals(View.GONE, page.findViewById(R.id.btnBuyChapter).getVisibility());
		click(page.findViewById(R.id.btnCharge));
		assertStarted(buy, ChargeMainActivity.class, "BuyChapter");
	}

	@Test
	public void rentingVolumesWithNoBalanceLeadsToCharging() throws Exception {
		login("reader9");
		RentMonthActivity rent = rentFirstUnit(buyFromReader());
		List<RadioButton> choices = all(rent.findViewById(R.id.tableBuyNewBag), RadioButton.class);
		assertEquals("5元月租包 (3册)", choices.get(0).getText().toString());
		click(choices.get(0));
		// With no balance, choosing a bag shows the shortage notice on the rent screen.
		assertTrue(text(rent), text(rent).contains("起点币不足,请先充值"));
		click(rent.findViewById(R.id.rent_ok_btn));
		// The charge screen is started for a result here, not plainly.
		Intent next = shadowOf(rent).getNextStartedActivityForResult().intent;
		assertEquals(ChargeMainActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void aDayRentPaidFromTheBalanceDownloadsTheVolume() throws Exception {
		login("reader9");
		stub.server().setBalance("reader9", 500);
		RentMonthActivity rent = rentFirstUnit(buyFromReader());
		List<RadioButton> choices = all(rent.findViewById(R.id.tableBuyNewBag), RadioButton.class);
		// The last choice is the day rent; with a balance the OK button reads as a confirm.
		click(choices.get(choices.size() - 1));
		assertEquals("确定", ((TextView) rent.findViewById(R.id.rent_ok_btn)).getText().toString());
		click(rent.findViewById(R.id.rent_ok_btn));
		assertEquals("分册租赁成功,请在有效期内阅读", answer(AlertDialog.BUTTON_NEGATIVE));
		assertEquals(Activity.RESULT_OK, shadowOf(rent).getResultCode());
		// The rented volume's 2 chapters are queued for download.
		assertEquals(2, shadowOf(rent).getNextStartedService().getParcelableArrayListExtra("ChapterList").size());
		assertEquals(1, new BookCaseApi(app, 1002).requestBuyInfo(20021).getInt("Result"));
		// 500 minus the rent leaves 300, so the day rent cost 200.
		assertEquals(300, new AdHelper(app).fetchBagInfo().getJSONObject("Data").getInt("Balance"));
	}

	@Test
	public void aMonthBagBoughtForARentIsUsedForIt() throws Exception {
		login("reader9");
		stub.server().setBalance("reader9", 500);
		RentMonthActivity rent = rentFirstUnit(buyFromReader());
		// The first choice is the month bag of 3 volumes; renting this volume with it uses one
		// place, leaving 2.
		click(all(rent.findViewById(R.id.tableBuyNewBag), RadioButton.class).get(0));
		click(rent.findViewById(R.id.rent_ok_btn));
		assertEquals("分册租赁成功,请在有效期内阅读", answer(AlertDialog.BUTTON_NEGATIVE));
		assertEquals(2, new AdHelper(app).fetchBagInfo().getJSONObject("Data").getJSONObject("UserUnitBag").getInt("AvailableBag"));
	}

	@Test
	public void chapterPurchaseScreenWithNoBalanceAsksToCharge() throws Exception {
		long user = login("reader9");
		BookShelfManager.addDownloadRecord(app.getDataAccess(), 1002, "星海归途", user, "林远舟", 0, "");
		Intent intent = new Intent();
		intent.putExtra("QDBookId", 1002);
		intent.putExtra("ChapterId", 100203);
		intent.putExtra("ChapterIndex", 2);
		BuyChapterActivity screen = Screens.launch(BuyChapterActivity.class, intent);
		// Chapter three, its cost of 12 and the balance of 0 are shown one after another.
		assertTrue(text(screen), text(screen).contains("第三章 跃迁|所需起点币：12 点|您目前拥有起点币：0 点"));
		// the 4 chapters on sale from this one, between the list's header and footer
		assertEquals(6, ((ListView) screen.findViewById(R.id.lstBooklist)).getAdapter().getCount());
		// The screen asks at once whether to charge, and yes opens the charge screen.
		assertEquals("余额不足，是否充值？", answer(AlertDialog.BUTTON_POSITIVE));
		assertStarted(screen, ChargeMainActivity.class, "BuyChapter");
		// back from the charge link, the list is loaded again, not added to
		click(screen.findViewById(R.id.txtCharge));
		// Handing back RESULT_OK makes the screen reload its list, and the count stays 6.
		shadowOf(screen).receiveResult(assertStarted(screen, ChargeMainActivity.class, "BuyChapter"), Activity.RESULT_OK, null);
		Screens.settle();
		assertEquals(6, ((ListView) screen.findViewById(R.id.lstBooklist)).getAdapter().getCount());
	}

	@Test
	public void monthBagFromTheStoreBannerWithNoBalanceLeadsToCharging() throws Exception {
		Intent intent = new Intent();
		intent.putExtra("Source", "ShowBook");
		intent.putExtra("DefaultScreenIndex", 0);
		// signed out, the server refuses the bag's details (Result -1, no Data): the load fails visibly
		BuyBagActivity refused = Screens.launch(BuyBagActivity.class, intent);
		assertEquals("加载失败，请检查网络", ShadowToast.getTextOfLatestToast());
		assertTrue(refused.isFinishing());
		// Signed in, the same intent now loads the bag's details.
		login("reader9");
		BuyBagActivity bag = Screens.launch(BuyBagActivity.class, intent);
		click(all(bag.findViewById(R.id.tableBuyNewBag), RadioButton.class).get(0));
		// With no balance, choosing a bag shows the shortage notice, and OK sends the user to
		// charge while closing the bag screen.
		assertTrue(text(bag), text(bag).contains("书币不足,请先充值"));
		click(bag.findViewById(R.id.rent_ok_btn));
		assertStarted(bag, ChargeMainActivity.class, "BuyChapter");
		assertTrue(bag.isFinishing());
	}

	@Test
	public void aMonthBagBoughtWithABalanceIsTheUsers() throws Exception {
		login("reader9");
		stub.server().setBalance("reader9", 500);
		// The screen is started with no extras.
		BugMonthBagActivity bag = Screens.launch(BugMonthBagActivity.class, new Intent());
		click(all(bag.findViewById(R.id.tableBuyNewBag), RadioButton.class).get(0));
		click(bag.findViewById(R.id.rent_ok_btn));
		assertEquals("购买月租包成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(bag).getResultCode());
		JSONObject data = new AdHelper(app).fetchBagInfo().getJSONObject("Data");
		// The whole 500 went on the bag, which holds 3 volumes.
		assertEquals(0, data.getInt("Balance"));
		assertEquals(3, data.getJSONObject("UserUnitBag").getInt("AvailableBag"));
	}

	@Test
	public void extendingTheMonthBagShowsItsMessageBeforeReturning() throws Exception {
		login("reader9");
		stub.server().setBalance("reader9", 1000);
		// A bag is bought first, so the rent page offers one to extend.
		new BookCaseApi(app).requestBuyBags(1, 1);
		BuyActivity buy = buyFromReader();
		RentUnitView page = all(buy.findViewById(R.id.dragableSpace), RentUnitView.class).get(0);
		// The extend button on the rent page opens the extension screen.
		click(page.findViewById(R.id.rent_month_extend_bag_btn));
		ExtendMonthBagActivity extend = Screens.follow(buy, ExtendMonthBagActivity.class);
		click(all(extend.findViewById(R.id.tableExtendMonthBag), RadioButton.class).get(0));
		click(extend.findViewById(R.id.extend_month_bag_ok_btn));
		assertEquals("扩容成功,月租包请在有效期内使用", answer(AlertDialog.BUTTON_POSITIVE));
		assertEquals(Activity.RESULT_OK, shadowOf(extend).getResultCode());
		// After the extension the bag holds 6 volumes.
		assertEquals(6, new AdHelper(app).fetchBagInfo().getJSONObject("Data").getJSONObject("UserUnitBag").getInt("CurrBagCnt"));
	}

	@Test
	public void theAutoBuySwitchHoldsForTheBookInBothPanelsAndOnTheServer() throws Exception {
		long user = login("reader9");
		BookShelfManager.addDownloadRecord(app.getDataAccess(), 1002, "星海归途", user, "林远舟", 0, "");
		BuyChapterView page = chapterPage(buyFromReader());
		// Tapping the label ticks the auto-buy box; the purchase that follows sends the choice to
		// the server.
		click(page.findViewById(R.id.buychapter_main_autobuy_txt));
		click(page.findViewById(R.id.btnBuyChapter));
		answer(AlertDialog.BUTTON_POSITIVE);
		// The server now records auto-buy as on for book 1002.
		assertEquals(1, new BookCaseApi(app, 1002).requestBuyInfo(0).getInt("IsAutoBuy"));
		// A new buy screen and BuyChapterActivity both show the box ticked for this book.
		assertTrue(((CheckBox) chapterPage(buyFromReader()).findViewById(R.id.buychapter_main_autobuy)).isChecked());
		Intent intent = new Intent();
		intent.putExtra("QDBookId", 1002);
		intent.putExtra("ChapterId", 100203);
		BuyChapterActivity panel = Screens.launch(BuyChapterActivity.class, intent);
		assertTrue(((CheckBox) panel.findViewById(R.id.buychapter_main_autobuy)).isChecked());
	}
}
