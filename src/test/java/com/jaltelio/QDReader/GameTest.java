/*
 * Exercises the game hub reached from the main screen's third tab, a game's page and its comment
 * panel, the download service and the game recharge screen. openHub walks the tab host to
 * QDGameActivity. find digs a view out of a dialog, and readable checks the installer intent a
 * finished download starts. The download test sets up a signed-in session and a mounted card with
 * room before the hub opens; downloadWithoutMemoryCardIsRefused leaves the card unmounted.
 * Services are run by hand through ServiceController, fed the intents the activities queued.
 */
package com.jaltelio.QDReader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.jaltelio.QDReader.Game.GameDetailActivity;
import com.jaltelio.QDReader.Game.GameMoreActivity;
import com.jaltelio.QDReader.Game.QDGameActivity;
import com.jaltelio.QDReader.Game.service.DownloadTaskInfo;
import com.jaltelio.QDReader.Game.service.GameDownLoadService;
import com.jaltelio.QDReader.ui.ChargeMainActivity;
import com.jaltelio.QDReader.ui.GameRechargeActivity;
import com.jaltelio.QDReader.ui.MainGroupActivity;
import com.jaltelio.QDReader.util.SessionManager;
import com.snda.sdk.SNDAAPI;
import com.jaltelio.QDReader_C1460788.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** The game hub and the game recharge (jobs D5 and D6). */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
	@Rule
	public StubServerRule stub = new StubServerRule();

	/**
	 * Opens the third tab through FindTest, taps its layout2 entry and follows the started
	 * activity to the hub.
	 */
	static QDGameActivity openHub() throws Exception {
		MainGroupActivity main = FindTest.openTab(R.id.main_btn3);
		FindTest.tab(main).findViewById(R.id.layout2).performClick();
		return Screens.follow(main, QDGameActivity.class);
	}

	@Test
	public void hubListsGamesAndDownloadsOneWithItsNotification() throws Exception {
		// signed in (the login screen's token), on a device with a memory card with room
		SessionManager.cmfuToken = "cmfuToken=" + SNDAAPI.token("reader1", "secret");
		// The card counts as mounted, and its StatFs reports 1000 blocks with all 1000 free and
		// available.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
		QDGameActivity hub = openHub();
		List<String> shown = Screens.visibleText(hub);
		// The message is the whole visible text, so a failure shows what the hub displayed.
		assertTrue(shown.toString(), shown.contains("最新游戏") && shown.contains("长安棋局"));
		// a game's page
		ExpandableListView groups = (ExpandableListView) hub.findViewById(R.id.expandableListView);
		// Building group 0's first child straight from the adapter gives a clickable row without
		// laying out the list.
		View row = groups.getExpandableListAdapter().getChildView(0, 0, false, null, groups);
		row.findViewById(R.id.leftLayout).performClick();
		GameDetailActivity detail = Screens.follow(hub, GameDetailActivity.class);
		assertTrue(Screens.visibleText(detail).contains("古风策略棋类游戏。"));
		// an empty comment is refused: the panel stays open with the server's message
		detail.findViewById(R.id.commentBtn).performClick();
		detail.findViewById(R.id.commentSubmit).performClick();
		Screens.settle();
		assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
		// After the refusal the comment panel is still shown.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.commentLayout).getVisibility());
		// the group's "more" lists its rank; a download runs in the service
		groups.getExpandableListAdapter().getGroupView(0, true, null, groups).findViewById(R.id.groupMore).performClick();
		GameMoreActivity more = Screens.follow(hub, GameMoreActivity.class);
		ListView games = (ListView) more.findViewById(R.id.moreGameList);
		// two downloads queue in the service; the second starts when the first is done
		games.getAdapter().getView(0, null, games).findViewById(R.id.actionBtn).performClick();
		games.getAdapter().getView(1, null, games).findViewById(R.id.actionBtn).performClick();
		// The first queued start, row 0's, is held back; the service is built from the next one,
		// row 1's, with start id 1, then handed row 0's with start id 2.
		Intent second = shadowOf(more).getNextStartedService();
		ServiceController<GameDownLoadService> service = Robolectric.buildService(GameDownLoadService.class,
				shadowOf(more).getNextStartedService()).create().startCommand(0, 1);
		service.withIntent(second).startCommand(0, 2);
		NotificationManager notifications = (NotificationManager) more.getSystemService(Context.NOTIFICATION_SERVICE);
		// With both downloads pending, only one notification is shown.
		assertEquals(1, shadowOf(notifications).size());
		// Running posted work lets the downloads finish; each finished download starts an
		// installer activity from the service.
		Screens.settle();
		for (int i = 0; i < 2; i++) {
			// One installer intent per download, taken in the order they were started.
			Intent install = shadowOf(service.get()).getNextStartedActivity();
			assertEquals("application/vnd.android.package-archive", install.getType());
			assertTrue(readable(service.get(), install));
		}
		// Both notifications are gone once the downloads are done.
		assertEquals(0, shadowOf(notifications).size());
		// the downloads were reported: my games lists them
		List<String> mine = Screens.visibleText(openHub().findViewById(R.id.itemLayout));
		assertTrue(mine.toString(), mine.containsAll(Arrays.asList("长安棋局", "都市达人", "更新")));
	}

	/** The installer gets a content address with leave to read it, as Android 7 and later ask, and the package is there. */
	static boolean readable(Context context, Intent install) {
		// Both the content scheme and the read-grant flag are needed; a file address or a missing
		// flag gives false.
		if (!"content".equals(install.getData().getScheme()) || (install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) == 0)
			return false;
		// The query goes through the app's content resolver to whichever provider the address
		// names.
		Cursor file = context.getContentResolver().query(install.getData(), null, null, null, null);
		// True only if the provider returns a row whose SIZE is above zero; an empty cursor gives
		// false.
		boolean there = file.moveToFirst() && file.getLong(file.getColumnIndex(OpenableColumns.SIZE)) > 0;
		file.close();
		return there;
	}

	/**
	 * Depth-first search that checks the root before its children and returns the first view of
	 * the type, or null if there is none.
	 */
	static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		// The loop condition checks for ViewGroup on every pass, so a leaf view never enters the
		// loop.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void rechargeShortOfBalanceOffersTopUp() throws Exception {
		// nothing in the program starts the screen: its Intent has no extras
		GameRechargeActivity recharge = Screens.launch(GameRechargeActivity.class, new Intent());
		assertTrue(Screens.visibleText(recharge).contains("星际远航"));
		// Opening the amount choice shows a dialog whose list of amounts is picked from next.
		recharge.findViewById(R.id.checkChargeNum).performClick();
		// The dialog's list is found by walking its window's views, and its first item is chosen.
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class).performItemClick(null, 0, 0);
		Button pay = (Button) recharge.findViewById(R.id.payBtn);
		// The server has set no balance, so the pay button reads as a top-up, and tapping it opens
		// the charge screen.
		assertEquals("充值", pay.getText().toString());
		pay.performClick();
		assertEquals(ChargeMainActivity.class.getName(), shadowOf(recharge).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void downloadWithoutMemoryCardIsRefused() throws Exception {
		// the device has no memory card mounted
		Intent intent = new Intent();
		// The task gives id 0, a game name and the package's address.
		intent.putExtra("downLoadQueueMember", new DownloadTaskInfo(0, "星际远航",
				"http://res.example/userApk/1650275653/ae48bb1a6cf32d6bdaea9bdd3fb812da.apk"));
		// Started directly, with no activity in between, using start id 1.
		GameDownLoadService service = Robolectric.buildService(GameDownLoadService.class, intent).create().startCommand(0, 1).get();
		Screens.settle();
		assertEquals("内存卡空间不足！", ShadowToast.getTextOfLatestToast());
		// Neither a notification nor an installer follows the refusal.
		assertEquals(0, shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).size());
		assertEquals(null, shadowOf(service).getNextStartedActivity());
	}
}
