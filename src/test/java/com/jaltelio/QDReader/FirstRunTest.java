/*
 * Drives the app's start under Robolectric: the cover screen and the one-time intro, files and
 * notices handed to the launcher or tab host, the Back-key exit prompt, the background work run at
 * launch and the crash report. setUp runs before each test to let the tab host start its child
 * activities, clear the static session token and take the app's database. Navigation is observed
 * by draining the shadow's queue of started activities through next. State is read back through
 * SettingsStore keys in that same database. Timed steps run by advancing the main looper's clock
 * instead of waiting.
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
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;

import com.jaltelio.QDReader.DataAccess.BookCacheHelper;
import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.ui.CoverADActivity;
import com.jaltelio.QDReader.ui.CrashActivity;
import com.jaltelio.QDReader.ui.HtmlReadActivity;
import com.jaltelio.QDReader.ui.IntroActivity;
import com.jaltelio.QDReader.ui.MainActivity;
import com.jaltelio.QDReader.ui.MainGroupActivity;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;
import com.jaltelio.QDReader.util.NetworkUtil;
import com.jaltelio.QDReader.util.SessionManager;
import com.jaltelio.QDReader_C1460788.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The rest of the start (jobs A3-A7): first run, books handed in from outside, exit, background
 * work and the crash report.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {
	/**
	 * The rule's server answers every network call these tests cause, including the balance,
	 * feedback and shelf data fetched at start.
	 */
	@Rule
	public StubServerRule stub = new StubServerRule();

	/**
	 * The app's own database helper; settings written through it before a launch are what the
	 * screens read when they start.
	 */
	BookCacheHelper db;

	@Before
	public void setUp() throws Exception {
		// Must come before any launch, because MainGroupActivity starts its tabs as child
		// activities, which fail under this SDK unless the sandbox flag is turned off.
		HostSetup.allowChildActivities();
		// The token is static, so it is cleared to make every test start signed out, whatever an
		// earlier test in the same run left.
		SessionManager.cmfuToken = null;
		db = StartTest.app().getDataAccess();
	}

	/**
	 * Removes and returns the oldest activity start recorded for this activity, or null when none
	 * is left; a null result is how tests show that nothing else opened.
	 */
	static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * Starts the tab host with a prepared intent, so its shortcut and update-notice extras can be
	 * tested without the launcher.
	 */
	static MainGroupActivity open(Intent intent) {
		return Screens.launch(MainGroupActivity.class, intent);
	}

	/** A3: the cover's skip goes to the main screen; its time running out opens the intro once. */
	@Test
	public void coverThenIntroOnFirstRunOnly() throws Exception {
		// First launch: with no intro-skip setting stored, the start screen moves on to the cover.
		CoverADActivity cover = Screens.follow(StartTest.launch(), CoverADActivity.class);
		cover.findViewById(R.id.cover_skip).performClick();
		assertEquals(MainGroupActivity.class.getName(), next(cover).getComponent().getClassName());
		// Running the clock 4 seconds lets the cover's timer fire; because skip was already
		// pressed, the timer starts nothing more.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertNull(next(cover));

		cover = Screens.follow(StartTest.launch(), CoverADActivity.class);
		// This time nothing is pressed, so the timer running out is what opens the intro and
		// finishes the cover.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		IntroActivity intro = Screens.follow(cover, IntroActivity.class);
		assertTrue(cover.isFinishing());
		// The stored "1" is what makes a later launch skip the cover and intro.
		assertEquals("1", SettingsStore.getString(db, "SettingSkipIntro3_1_0", null));
		intro.findViewById(R.id.intro_btn).performClick();
		assertEquals(MainGroupActivity.class.getName(), next(intro).getComponent().getClassName());
		assertTrue(intro.isFinishing());

		// Third launch, with the flag set: the main screen starts no cover or intro.
		assertNull(next(StartTest.launch()));
	}

	/** A4: a file handed to the launcher joins the local shelf and opens in its reader; shortcut and update notice open theirs. */
	@Test
	public void bookFromOutsideOpensInItsReader() throws Exception {
		// Skipping the intro keeps the cover and its timer from starting on top of the launcher's
		// forwarding.
		SettingsStore.putString(db, "SettingSkipIntro3_1_0", "1");
		File txt = new File(StartTest.app().getFilesDir(), "外来之书.txt");
		FileOutputStream out = new FileOutputStream(txt);
		// The body is written as GBK bytes; the test checks only the shelf entry and the reader
		// chosen, not the decoded text.
		out.write("第一章\n正文".getBytes("GBK"));
		out.close();
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(txt));
		MainActivity launcher = Screens.launch(MainActivity.class, view);
		// The launcher forwards to the tab host, which then starts the reader; that reader's
		// intent carries the new shelf row's BookId.
		Intent reader = next(Screens.follow(launcher, MainGroupActivity.class));
		assertEquals(TextReadActivity.class.getName(), reader.getComponent().getClassName());
		BookItem book = db.getBookItem(reader.getIntExtra("BookId", -1));
		// The shelf row keeps the file's full path and uses its whole file name, extension
		// included, as the book name.
		assertEquals(txt.getPath(), book.filePath);
		assertEquals("外来之书.txt", book.bookName);

		// The .CHM file is never created: only its upper-case extension is needed to route it to
		// the HTML reader.
		Intent chm = new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(StartTest.app().getFilesDir(), "help.CHM")));
		Intent chmReader = next(Screens.follow(Screens.launch(MainActivity.class, chm), MainGroupActivity.class));
		assertEquals(HtmlReadActivity.class.getName(), chmReader.getComponent().getClassName());

		// A shortcut names a shelf book by its local id, and the tab host opens the reader with
		// that same id.
		Intent shortcut = new Intent(StartTest.app(), MainGroupActivity.class).putExtra("ShortCutBookId", book.bookId);
		assertEquals(book.bookId, next(open(shortcut)).getIntExtra("BookId", -1));

		// Linking the local row to server book 1001 for user 0 lets an update notice, which names
		// the server id, find it.
		db.getWritableDatabase().execSQL("update book set QDBookId = 1001, QDUserId = 0 where BookId = " + book.bookId);
		Intent notice = new Intent(StartTest.app(), MainGroupActivity.class)
				.putExtra("BookUpdateQDBookId", 1001).putExtra("BookUpdateChapterId", 100102);
		// The notice resolves to the local BookId and passes its chapter id on to the reader
		// unchanged.
		Intent updated = next(open(notice));
		assertEquals(book.bookId, updated.getIntExtra("BookId", -1));
		assertEquals(100102, updated.getIntExtra("BookUpdateChapterId", -1));
	}

	/** A5: Back on a tab asks before leaving; only the confirmation closes the main screen. */
	@Test
	public void backOnTabAsksToExit() throws Exception {
		MainGroupActivity main = StartTest.launch();
		// Only a key-down event is sent; the prompt is already up without a matching key-up.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要退出示例读书吗?", shadowOf(dialog).getMessage().toString());
		// Showing the prompt alone must leave the main screen running.
		assertFalse(main.isFinishing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Posted work is let run after the positive press, so the finish it causes is in place
		// before the check.
		Screens.settle();
		assertTrue(main.isFinishing());
	}

	/** A6: at start the balance is polled with the feedback replies, the settings uploaded when due, the cloud shelf synced after its period. */
	@Test
	public void backgroundWorkAtStart() throws Exception {
		StartTest.signIn();
		// 50 on the server; the start-up poll must copy it into the application's balance field.
		stub.server().setBalance("reader1", 50);
		HashMap<String, String> feedback = new HashMap<String, String>();
		feedback.put("Content", "排版有误");
		// Posting feedback first gives the start-up poll a reply to find, which it records by
		// setting SettingFeedBackNew to "1".
		NetworkUtil.post("http://api.reader.example/api/FeedBack.ashx?a=post", feedback);
		// With the install time stored as "1", the settings upload counts as due at this launch.
		SettingsStore.putString(db, "SettingInstallTime", "1");
		StartTest.launch();
		assertEquals(50, StartTest.app().balance);
		assertEquals("1", SettingsStore.getString(db, "SettingFeedBackNew", null));
		assertNotNull(SettingsStore.getString(db, "SettingLastUploadUserSettingTimeNew", null));
		// Server book 1001 appearing on the local shelf under user 10001 shows the cloud shelf
		// sync ran.
		assertNotNull(db.getBookItem(1001, 10001));
		// The sync time key ends with its category number; category 0 is the one this launch
		// syncs.
		assertNotNull(SettingsStore.getString(db, "SettingAutoSyncBookCaseLastTime0", null));
	}

	/** A6: within its period neither the shelf sync nor the settings upload runs again. */
	@Test
	public void backgroundWorkWaitsForItsPeriod() throws Exception {
		StartTest.signIn();
		// All periods are stamped with the current time, so each one has just begun.
		String now = String.valueOf(System.currentTimeMillis());
		SettingsStore.putString(db, "SettingInstallTime", "1");
		SettingsStore.putString(db, "SettingLastUploadUserSettingTimeNew", now);
		// Categories 0 to 3 all get a fresh sync time, so no category is due for a shelf sync.
		for (int category = 0; category <= 3; category++) {
			SettingsStore.putString(db, "SettingAutoSyncBookCaseLastTime" + category, now);
		}
		StartTest.launch();
		// The upload time being the value written above shows the upload was skipped.
		assertEquals(now, SettingsStore.getString(db, "SettingLastUploadUserSettingTimeNew", null));
		// Book 1001 staying absent from the local shelf shows the sync was skipped.
		assertNull(db.getBookItem(1001, 10001));
	}

	/** A7: a crash is written down; the next start shows the report screen, which sends it. */
	@Test
	public void crashReportShownOnNextStart() throws Exception {
		SettingsStore.putString(db, "SettingSkipIntro3_1_0", "1");
		// a handler left by an earlier test's application would write into that test's folder
		Thread.setDefaultUncaughtExceptionHandler(null);
		// This launch's application is what sets the handler that writes crash.txt into its own
		// files folder.
		StartTest.launch();
		// A thread whose exception nobody catches, so the default handler runs on it.
		Thread crashing = new Thread(new Runnable() {
			@Override
			public void run() {
				throw new IllegalStateException("boom");
			}
		});
		crashing.start();
		// Joining waits until the handler has finished writing before the file is looked for.
		crashing.join();
		File report = new File(StartTest.app().getFilesDir(), "crash.txt");
		assertTrue(report.exists());

		// The next launch finds the report and moves to CrashActivity, which shows its dialog
		// straight away.
		CrashActivity crash = Screens.follow(StartTest.launch(), CrashActivity.class);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// Pressing send removes the report file and finishes the crash screen.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.settle();
		assertFalse(report.exists());
		assertTrue(crash.isFinishing());
	}
}
