/*
 * Drives the settings screen and the screens it opens, checking what each control stores through
 * SettingsStore and which activity each row starts. Every test runs with a StubServerRule, and
 * setUp clears the static session token and stores the intro-skip setting before any screen is
 * launched. openSettings reaches MoreActivity the way a user does: it clicks the main screen's
 * settings button and builds the activity from the Intent that click sent. Steps that wait on a
 * server reply are followed by Screens.settle, so toasts and dialogs have been posted and shown
 * before they are read.
 */
package com.jaltelio.QDReader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.BookCacheHelper;
import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader.ui.AboutActivity;
import com.jaltelio.QDReader.ui.AutoBuyActivity;
import com.jaltelio.QDReader.ui.BrowserActivity;
import com.jaltelio.QDReader.ui.FeedBackActivity;
import com.jaltelio.QDReader.ui.FeedBackForumActivity;
import com.jaltelio.QDReader.ui.IntroActivity;
import com.jaltelio.QDReader.ui.MainGroupActivity;
import com.jaltelio.QDReader.ui.UpdateNotifyActivity;
import com.jaltelio.QDReader.ui.v3.MoreActivity;
import com.jaltelio.QDReader.ui.v3.ReadStyleActivity;
import com.jaltelio.QDReader.ui.v3.ScreenDisplayActivity;
import com.jaltelio.QDReader.ui.woa.LoginPopupwindowActivity;
import com.jaltelio.QDReader.util.SessionManager;
import com.jaltelio.QDReader_C1460788.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Settings and the screens around them (jobs K1-K5).
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	@Rule
	public StubServerRule stub = new StubServerRule();

	/**
	 * Taken from the application in setUp, so SettingsStore reads in the tests see the same
	 * database the screens write to.
	 */
	BookCacheHelper db;

	@Before
	public void setUp() throws Exception {
		// Done before any launch, because launching the main screen starts its tab activities.
		HostSetup.allowChildActivities();
		// The token is static, so without this line a sign-in from an earlier test in the same JVM
		// would carry over; K3 sets it again through StartTest.signIn.
		SessionManager.cmfuToken = null;
		db = StartTest.app().getDataAccess();
		// Stored before anything is launched, so the screens find it when they read settings at
		// start.
		SettingsStore.putString(db, "SettingSkipIntro3_1_0", "1");
	}

	/**
	 * Each call takes the oldest started Intent that has not been read yet, so every click in K1's
	 * row loop is checked against its own Intent. If nothing was started, the call throws
	 * NullPointerException.
	 */
	static String nextScreen(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	/** The settings screen as the main screen's settings button opens it. */
	ActivityController<MoreActivity> openSettings() throws Exception {
		MainGroupActivity main = StartTest.launch();
		// The Intent this click sends is read from the main activity's shadow and built into a
		// real MoreActivity, so any extras the settings screen needs are present.
		main.findViewById(R.id.main_btn5).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(MoreActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(MoreActivity.class, intent).setup();
	}

	/** K1: switches keep what the user chose when the screen comes back; the sync period is stored; each row opens its screen. */
	@Test
	public void settingsSwitchesPeriodAndRows() throws Exception {
		ActivityController<MoreActivity> controller = openSettings();
		MoreActivity more = controller.get();
		// One click each must leave all three unchecked, so each of these switches starts checked.
		int[] switches = { R.id.normal_downloadmutil, R.id.read_screenVolumeKeyPage, R.id.read_autoDownloadNextChapter };
		for (int id : switches) {
			more.findViewById(id).performClick();
		}
		// The full pause-to-resume cycle, through stop and restart, makes the screen show its
		// state again. The checkboxes must still be off after it, so the choice survived the
		// cycle.
		controller.pause().stop().restart().start().resume();
		for (int id : switches) {
			assertFalse(((CheckBox) more.findViewById(id)).isChecked());
		}
		// Only two of the three switches are also checked by their stored key.
		assertEquals("0", SettingsStore.getString(db, "SettingDownloadVipContentMutil", null));
		assertEquals("0", SettingsStore.getString(db, "SettingVolumeKeyPage", null));

		more.findViewById(R.id.download_syncbookcase).performClick();
		// Choosing list item 1 must store "4" as the sync delay.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("4", SettingsStore.getString(db, "SettingAutoSyncBookCaseDelay", null));

		// Reset only shows a dialog with the restart message; the test checks that message and
		// nothing else.
		more.findViewById(R.id.other_reset).performClick();
		assertEquals("重新启动软件以重置所有设置",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// rows and screens are parallel arrays: clicking rows[i] must start screens[i], so a new
		// row needs its class at the same index.
		int[] rows = { R.id.normal_login, R.id.normal_autobuy, R.id.normal_updatenotify, R.id.normal_message,
				R.id.other_intro, R.id.other_feedback, R.id.other_about, R.id.read_style, R.id.screen_show };
		Class<?>[] screens = { LoginPopupwindowActivity.class, AutoBuyActivity.class, UpdateNotifyActivity.class,
				FeedBackForumActivity.class, IntroActivity.class, FeedBackActivity.class, AboutActivity.class,
				ReadStyleActivity.class, ScreenDisplayActivity.class };
		for (int i = 0; i < rows.length; i++) {
			more.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), nextScreen(more));
		}
	}

	/** K2: the version check says when the app is current, and offers the download of a newer one. */
	@Test
	public void versionCheckAndUpgrade() throws Exception {
		MoreActivity more = openSettings().get();
		more.findViewById(R.id.other_updateversion).performClick();
		// The check runs in the background and reports through a toast, which only exists after
		// settle has run the main looper.
		Screens.settle();
		assertEquals("您已经是最新版本", ShadowToast.getTextOfLatestToast());

		// With versionCode at 0, the server's version counts as newer, so the second check shows
		// the offer dialog instead of the toast.
		StartTest.app().versionCode = 0;
		more.findViewById(R.id.other_updateversion).performClick();
		Screens.settle();
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("当前版本", shadowOf(offer).getMessage().toString());
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.settle();
		// The download Intent is started through the application, not MoreActivity, so it is read
		// from the application's shadow.
		Intent download = shadowOf(StartTest.app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertTrue(download.getDataString().endsWith("/1.apk"));
	}

	/** K3: empty feedback is refused; sent feedback reaches the server and shows in the feedback forum. */
	@Test
	public void feedbackFormAndForum() throws Exception {
		// Signed in before the form is launched, so the form is open under reader1's session.
		StartTest.signIn();
		FeedBackActivity form = Screens.launch(FeedBackActivity.class, new Intent(StartTest.app(), FeedBackActivity.class));
		// An empty submit must be refused with a toast, and the form must stay open.
		form.findViewById(R.id.btnSubmitFeedBack).performClick();
		Screens.settle();
		assertEquals("请输入您的意见", ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());

		((TextView) form.findViewById(R.id.etFeedBack)).setText("夜间模式太亮");
		form.findViewById(R.id.btnSubmitFeedBack).performClick();
		Screens.settle();
		assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
		assertTrue(form.isFinishing());
		// A fresh settings screen is opened here because the red point is set when the screen is
		// built.
		assertEquals(View.VISIBLE, openSettings().get().findViewById(R.id.icon_red_point).getVisibility());

		FeedBackForumActivity forum = Screens.launch(FeedBackForumActivity.class,
				new Intent(StartTest.app(), FeedBackForumActivity.class));
		// The whole visible text is the failure message, so a miss shows what the forum did list.
		assertTrue(Screens.visibleText(forum).toString(), Screens.visibleText(forum).contains("书友甲：夜间模式太亮"));
		// the reply was seen: the red point beside 意见反馈 goes
		assertEquals(View.GONE, openSettings().get().findViewById(R.id.icon_red_point).getVisibility());
	}

	/** K4: the in-app browser loads the page it is given; Back leaves it. */
	@Test
	public void browserShowsPage() throws Exception {
		// Passed to the browser under the extra "Url"; the WebView shadow reports the last URL it
		// was asked to load.
		String url = "http://api.reader.example/help/yuepiao.htm";
		BrowserActivity browser = Screens.launch(BrowserActivity.class,
				new Intent(StartTest.app(), BrowserActivity.class).putExtra("Url", url));
		assertEquals(url, shadowOf((WebView) browser.findViewById(R.id.appView)).getLastLoadedUrl());
		// Only the key-down event is sent; finishing on it alone is what the test requires.
		browser.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(browser.isFinishing());
	}

	/** K5: with no ads served the shelf's notice bar stays hidden. */
	@Test
	public void adBarHiddenWithoutAds() throws Exception {
		MainGroupActivity main = StartTest.launch();
		// The bar belongs to the shelf's child activity, so it is looked up through the local
		// activity manager under the id "booksview".
		View bar = main.getLocalActivityManager().getActivity("booksview").findViewById(R.id.booksview_activity_dayrecommend);
		assertEquals(View.GONE, bar.getVisibility());
	}
}
