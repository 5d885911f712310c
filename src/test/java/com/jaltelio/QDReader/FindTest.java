/*
 * Exercises the find tab of MainGroupActivity: its banners, notes and entries, keyword search with
 * history, suggestions and sort tags, the shake screen, and the plugin offer. openTab starts the
 * app from its launcher intent, follows it to the tab host and taps a tab button. tab returns the
 * shown child activity, where views must be looked up. openSearch and results reach the search
 * screen and its hit list. A row's content is read by asking the list's adapter for a new view.
 * Other test classes reuse these static helpers.
 */
package com.jaltelio.QDReader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltelio.QDReader.api.BookCaseApi;
import com.jaltelio.QDReader.service.download.DownloadService;
import com.jaltelio.QDReader.ui.MainActivity;
import com.jaltelio.QDReader.ui.MainGroupActivity;
import com.jaltelio.QDReader.ui.v3.SearchMainActivity;
import com.jaltelio.QDReader.ui.v3.ShakeActivity;
import com.jaltelio.QDReader.ui.v3.ShowBookActivity;
import com.jaltelio.QDReader.util.SessionManager;
import com.jaltelio.QDReader_C1460788.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** The find tab: its page, search, shake and plugins (jobs D1 to D4). */
@RunWith(RobolectricTestRunner.class)
public class FindTest {
	@Rule
	public StubServerRule stub = new StubServerRule();

	/** The tab host with one of its tab buttons tapped. */
	static MainGroupActivity openTab(int button) throws Exception {
		HostSetup.allowChildActivities();
		Intent launch = new Intent(Intent.ACTION_MAIN);
		launch.addCategory(Intent.CATEGORY_LAUNCHER);
		MainActivity launcher = Screens.launch(MainActivity.class, launch);
		// MainActivity starts MainGroupActivity; Screens.follow returns that started activity.
		MainGroupActivity main = Screens.follow(launcher, MainGroupActivity.class);
		main.findViewById(button).performClick();
		Screens.settle();
		return main;
	}

	/** The activity of the tab shown (the tab host's lookups stop at its window). */
	static Activity tab(MainGroupActivity main) {
		return main.getLocalActivityManager().getCurrentActivity();
	}

	static String rowText(ListView list, int position) {
		// Passing no convertView builds a new row view, so a row can be read even if the list was
		// never laid out.
		return Screens.visibleText(list.getAdapter().getView(position, null, list)).toString();
	}

	@Test
	public void findPageShowsBannersNotesAndEntries() throws Exception {
		MainGroupActivity main = openTab(R.id.main_btn3);
		assertTrue(Screens.visibleText(main).containsAll(Arrays.asList("摇一摇", "游戏中心", "搜索", "热门推荐")));
		// the VIP books are the banners; the public note and a quarter of the notes are listed
		assertEquals(3, ((Gallery) tab(main).findViewById(R.id.myGallery)).getAdapter().getCount());
		ListView notes = (ListView) tab(main).findViewById(R.id.note_list);
		// Row 0 is the header, row 1 the public note and row 2 a note for 星海归途, whose tap opens
		// ShowBookActivity with QDBookId 1002.
		assertTrue(rowText(notes, 1).contains("VIP会员说明"));
		assertTrue(rowText(notes, 2).contains("星海归途"));
		notes.performItemClick(null, 2, 0);
		Intent book = shadowOf(main).getNextStartedActivity();
		assertEquals(ShowBookActivity.class.getName(), book.getComponent().getClassName());
		assertEquals(1002, book.getIntExtra("QDBookId", 0));
		// layout1 is the shake entry and opens ShakeActivity.
		tab(main).findViewById(R.id.layout1).performClick();
		assertEquals(ShakeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	static SearchMainActivity openSearch(MainGroupActivity main) throws Exception {
		// The keyword field opens the search screen on a touch-up event rather than a click, so a
		// single ACTION_UP at (1,1) is sent.
		tab(main).findViewById(R.id.search_keyword_edittext).dispatchTouchEvent(
				MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
		return Screens.follow(main, SearchMainActivity.class);
	}

	/** The list of the search's hits. */
	static ListView results(Activity search) {
		ViewGroup view = (ViewGroup) search.findViewById(R.id.search_container);
		// Goes down through each level's last child until a ListView is found. Every level above
		// it must be a ViewGroup, or the cast throws.
		while (!(view instanceof ListView)) {
			view = (ViewGroup) view.getChildAt(view.getChildCount() - 1);
		}
		return (ListView) view;
	}

	static List<String> history(Activity search) {
		return Screens.visibleText(search.findViewById(R.id.searchview_main_history));
	}

	@Test
	public void searchListsHitsKeepsHistoryAndSorts() throws Exception {
		SearchMainActivity search = openSearch(openTab(R.id.main_btn3));
		assertEquals(Arrays.asList("星海", "仙侠", "长安", "苏婉"), Screens.visibleText(search.findViewById(R.id.searchview_main_hot)));
		// an empty keyword does not search: the button reads "back"
		Button button = (Button) search.findViewById(R.id.searchview_btn);
		// With an empty keyword the button closes the screen, and no history entry is written.
		button.performClick();
		assertTrue(search.isFinishing());
		assertEquals(0, search.getDataAccess().getSearchHistory().length);

		search = openSearch(openTab(R.id.main_btn3));
		((EditText) search.findViewById(R.id.search_keyword_edittext)).setText("墨尘");
		((Button) search.findViewById(R.id.searchview_btn)).performClick();
		Screens.settle();
		List<String> shown = Screens.visibleText(search);
		// the author's header and the server's suggestions above the hits
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("粉丝数:12000", "青云志异", "都市风云录")));
		ListView results = results(search);
		// The adapter count includes header and footer views, so subtracting them leaves the hits:
		// two books by 墨尘.
		assertEquals(2, results.getAdapter().getCount() - results.getHeaderViewsCount() - results.getFooterViewsCount());
		assertEquals(Arrays.asList("墨尘"), Arrays.asList(search.getDataAccess().getSearchHistory()));
		// sort tags: by clicks puts the more clicked book first
		ViewGroup tags = (ViewGroup) search.findViewById(R.id.dependent_content);
		// Sort tags by index: 1 sorts by clicks, 3 by words, 4 by shelves.
		tags.getChildAt(1).performClick();
		Screens.settle();
		results = results(search);
		assertTrue(rowText(results, results.getHeaderViewsCount()), rowText(results, results.getHeaderViewsCount()).contains("都市风云录"));
		// by words (字数) the longer 青云志异 first; by shelves (收藏) the one a reader moved his shelf to
		tags.getChildAt(3).performClick();
		Screens.settle();
		results = results(search);
		assertTrue(rowText(results, results.getHeaderViewsCount()), rowText(results, results.getHeaderViewsCount()).contains("青云志异"));
		// The login changes shelf data through BookCaseApi: it removes 1001 and updates 1005.
		// cmfuToken is then set back to null before the shelf sort is requested.
		PurchaseTest.login("reader1");
		new BookCaseApi(search).removeBook(1001);
		new BookCaseApi(search).updateShare(1005, "", 0, 0);
		SessionManager.cmfuToken = null;
		tags.getChildAt(4).performClick();
		Screens.settle();
		results = results(search);
		assertTrue(rowText(results, results.getHeaderViewsCount()), rowText(results, results.getHeaderViewsCount()).contains("都市风云录"));
	}

	@Test
	public void hotWordAndSuggestionTapsSearchAndHistoryClears() throws Exception {
		SearchMainActivity search = openSearch(openTab(R.id.main_btn3));
		((ViewGroup) search.findViewById(R.id.searchview_main_hot)).getChildAt(0).performClick();
		Screens.settle();
		ListView results = results(search);
		assertTrue(rowText(results, results.getHeaderViewsCount()).contains("星海归途"));
		// a suggestion above the hits is searched when tapped
		ViewGroup suggestions = (ViewGroup) ((ViewGroup) search.findViewById(R.id.search_container)).getChildAt(0);
		assertEquals("星海归途", ((TextView) suggestions.getChildAt(0)).getText().toString());
		suggestions.getChildAt(0).performClick();
		Screens.settle();
		// Tapping a suggestion makes it the new keyword.
		assertEquals("星海归途", search.keyword);

		// A new search screen reads the stored history, which holds both keywords searched above.
		// Clearing empties both the view and the database.
		search = Screens.launch(SearchMainActivity.class, new Intent());
		assertTrue(history(search).containsAll(Arrays.asList("星海", "星海归途")));
		search.findViewById(R.id.searchview_main_clear).performClick();
		assertEquals(0, history(search).size());
		assertEquals(0, search.getDataAccess().getSearchHistory().length);
	}

	@Test
	public void shakeFindsABookToOpen() throws Exception {
		// Every media source gets a default MediaInfo, so the shake sound can be prepared under
		// Robolectric.
		ShadowMediaPlayer.setMediaInfoProvider(sound -> new ShadowMediaPlayer.MediaInfo());
		MainGroupActivity main = openTab(R.id.main_btn3);
		tab(main).findViewById(R.id.layout1).performClick();
		ShakeActivity shake = Screens.follow(main, ShakeActivity.class);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf((SensorManager) shake.getSystemService(Context.SENSOR_SERVICE)).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder(accelerometer, new float[] { 20, 0, 9 }).build());
		Screens.settle();
		ListView found = (ListView) shake.findViewById(R.id.shake_list);
		assertEquals(View.VISIBLE, found.getVisibility());
		assertEquals(1, found.getAdapter().getCount());
		found.performItemClick(null, 0, 0);
		// Only the range of the opened book's id is checked.
		assertTrue(shadowOf(shake).getNextStartedActivity().getIntExtra("QDBookId", 0) > 1000);
	}

	@Test
	public void pluginIsListedDownloadedAndOfferedForInstall() throws Exception {
		// the download service fetches the plugin list when it starts
		Robolectric.buildService(DownloadService.class).create();
		Screens.settle();
		MainGroupActivity main = openTab(R.id.main_btn3);
		ListView notes = (ListView) tab(main).findViewById(R.id.note_list);
		// Row 0 of the note list is the header view, and its second child is the plugin entry.
		ViewGroup header = (ViewGroup) notes.getAdapter().getView(0, null, notes);
		View plugin = header.getChildAt(1);
		assertTrue(Screens.visibleText(plugin).contains("TtsPlugin"));
		plugin.performClick();
		AlertDialog offer = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("语音朗读插件", shadowOf(offer).getTitle().toString());
		// Confirming the offer downloads the plugin and starts an install intent with the
		// package-archive MIME type, whose data GameTest.readable checks.
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screens.settle();
		Intent install = shadowOf(main).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(GameTest.readable(main, install));
		// Once downloaded, the plugin row shows its description text.
		assertTrue(Screens.visibleText(plugin).contains("安装后可以听书。"));
	}

	@Test
	public void findPageWithoutNetworkSaysSo() throws Exception {
		// the requests go to a port where nothing answers
		System.setProperty("http.proxyPort", "1");
		MainGroupActivity main = openTab(R.id.main_btn3);
		assertEquals("加载失败，请检查网络", ShadowToast.getTextOfLatestToast());
		// On failure the note list is left without an adapter.
		assertEquals(null, ((ListView) tab(main).findViewById(R.id.note_list)).getAdapter());
	}
}
