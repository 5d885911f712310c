/*
 * Checks the application's start-up state and the tab host the launcher leads to. The static
 * helpers app, launch, signIn and tab are shared with SettingsTest. launch follows the real start
 * path: MainActivity is built from a launcher Intent, and the MainGroupActivity it starts is built
 * from the Intent it sent. Tab state is read through the local activity manager's current id, and
 * the chosen tab is checked against the SettingMainScreen setting.
 */
package com.jaltelio.QDReader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader.ui.BaseApplication;
import com.jaltelio.QDReader.ui.MainActivity;
import com.jaltelio.QDReader.ui.MainGroupActivity;
import com.jaltelio.QDReader.ui.GroupActivity.BooksViewActivity;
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
import org.robolectric.android.controller.ActivityController;

/**
 * The start (jobs A1, A2): the launcher, the application's set-up and the tab host.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Rule
	public StubServerRule stub = new StubServerRule();

	@Before
	public void setUp() throws Exception {
		HostSetup.allowChildActivities();
	}

	static BaseApplication app() {
		return (BaseApplication) RuntimeEnvironment.getApplication();
	}

	static MainGroupActivity launch() throws Exception {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		// Both activities are set up and then settled by Screens.launch, so the tab host is ready
		// when this returns.
		return Screens.follow(Screens.launch(MainActivity.class, intent), MainGroupActivity.class);
	}

	/** reader1 of the stand-in server signed in, as the login screen leaves it. */
	static void signIn() {
		// The order matters: the token and the stored user must both be in place before loadUser
		// reads them.
		SessionManager.cmfuToken = "cmfuToken=" + SNDAAPI.token("reader1", "secret");
		SettingsStore.putString(app().getDataAccess(), "SettingUserToken", "{\"UserId\":10001,\"UserName\":\"reader1\"}");
		app().loadUser();
	}

	static String tab(MainGroupActivity main) {
		// The id of the child activity that is shown now, such as "booksview" or "find".
		return main.getLocalActivityManager().getCurrentId();
	}

	/** A1: channel and source from config.txt, then the launcher opens the saved tab and its end closes nothing. */
	@Test
	public void launcherOpensSavedTabAndLeavesDatabaseOpen() throws Exception {
		BaseApplication app = app();
		assertEquals("default", app.channel);
		assertEquals(app.channel, SettingsStore.getString(app.getDataAccess(), "Source", null));
		assertEquals(app.deviceId, SettingsStore.getString(app.getDataAccess(), "UUID", null));
		assertTrue(app.adEnabled);
		SettingsStore.putString(app.getDataAccess(), "SettingMainScreen", "2");

		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		ActivityController<MainActivity> launcher = Robolectric.buildActivity(MainActivity.class, intent).setup();
		MainGroupActivity main = Screens.follow(launcher.get(), MainGroupActivity.class);
		// Taken before the launcher is destroyed, so isOpen afterwards shows that destroying it
		// left the shared database open.
		SQLiteDatabase db = app.getDataAccess().getReadableDatabase();
		launcher.destroy();

		assertTrue(db.isOpen());
		assertEquals("find", tab(main));
		assertTrue(Screens.visibleText(main).contains("摇一摇"));
		// The button of the tab being shown is disabled.
		assertFalse(main.findViewById(R.id.main_btn3).isEnabled());
	}

	/** A2: first run on the shelf; each tab button shows its tab and is remembered; batch mode swaps in the edit bar. */
	@Test
	public void bottomBarSwitchesTabsAndEditBar() throws Exception {
		MainGroupActivity main = launch();
		assertEquals("booksview", tab(main));
		// The order ends on main_btn1, so the shelf is the current tab again for the batch-mode
		// step below.
		int[] buttons = { R.id.main_btn2, R.id.main_btn3, R.id.main_btn4, R.id.main_btn1 };
		String[] ids = { "bookstore", "find", "usercenter", "booksview" };
		String[] texts = { "推荐", "摇一摇", "个人中心", "最近阅读" };
		for (int i = 0; i < buttons.length; i++) {
			main.findViewById(buttons[i]).performClick();
			Screens.settle();
			assertEquals(ids[i], tab(main));
			assertTrue(texts[i], Screens.visibleText(main).contains(texts[i]));
			assertFalse(main.findViewById(buttons[i]).isEnabled());
			// The stored index follows the loop: with i = 1 (find) it is "2", and with i = 3
			// (booksview) it is (3 + 1) % 4 = "0".
			assertEquals(String.valueOf((i + 1) % 4),
					SettingsStore.getString(main.getDataAccess(), "SettingMainScreen", null));
		}

		BooksViewActivity shelf = (BooksViewActivity) main.getLocalActivityManager().getActivity("booksview");
		shelf.findViewById(R.id.main_top_more).performClick();
		// The more menu is a popup window, so it is read from the application's shadow as the
		// latest popup.
		shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.booksview_activity_more_batch).performClick();
		Screens.settle();
		assertEquals(View.GONE, main.findViewById(R.id.main_bottom_nav).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.main_bottom_edit).getVisibility());
		// Cancel must undo batch mode: the nav bar shows again and the edit bar hides.
		shelf.findViewById(R.id.main_top_cancel).performClick();
		Screens.settle();
		assertEquals(View.VISIBLE, main.findViewById(R.id.main_bottom_nav).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.main_bottom_edit).getVisibility());
	}
}
