package com.jaltelio.QDReader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.jaltelio.QDReader.Game.GameDetailActivity;
import com.jaltelio.QDReader.Game.GameMoreActivity;
import com.jaltelio.QDReader.Game.QDGameActivity;
import com.jaltelio.QDReader.Game.service.GameDownLoadService;
import com.jaltelio.QDReader.ui.MainGroupActivity;
import com.jaltelio.QDReader_C1460788.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.List;

/** The game hub and the game recharge (jobs D5 and D6). */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
	@Rule
	public StubServerRule stub = new StubServerRule();

	static QDGameActivity openHub() throws Exception {
		MainGroupActivity main = FindTest.openTab(R.id.main_btn3);
		FindTest.tab(main).findViewById(R.id.layout2).performClick();
		return Screens.follow(main, QDGameActivity.class);
	}

	@Test
	public void hubListsGamesAndDownloadsOneWithItsNotification() throws Exception {
		// the device: a memory card with room
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
		QDGameActivity hub = openHub();
		List<String> shown = Screens.visibleText(hub);
		assertTrue(shown.toString(), shown.contains("最新游戏") && shown.contains("长安棋局"));
		// a game's page
		ExpandableListView groups = (ExpandableListView) hub.findViewById(R.id.expandableListView);
		View row = groups.getExpandableListAdapter().getChildView(0, 0, false, null, groups);
		row.findViewById(R.id.leftLayout).performClick();
		GameDetailActivity detail = Screens.follow(hub, GameDetailActivity.class);
		assertTrue(Screens.visibleText(detail).contains("古风策略棋类游戏。"));
		// the group's "more" lists its rank; a download runs in the service
		groups.getExpandableListAdapter().getGroupView(0, true, null, groups).findViewById(R.id.groupMore).performClick();
		GameMoreActivity more = Screens.follow(hub, GameMoreActivity.class);
		ListView games = (ListView) more.findViewById(R.id.moreGameList);
		// two downloads queue in the service; the second starts when the first is done
		games.getAdapter().getView(0, null, games).findViewById(R.id.actionBtn).performClick();
		games.getAdapter().getView(1, null, games).findViewById(R.id.actionBtn).performClick();
		Intent second = shadowOf(more).getNextStartedService();
		ServiceController<GameDownLoadService> service = Robolectric.buildService(GameDownLoadService.class,
				shadowOf(more).getNextStartedService()).create().startCommand(0, 1);
		service.withIntent(second).startCommand(0, 2);
		NotificationManager notifications = (NotificationManager) more.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(notifications).size());
		Screens.settle();
		for (int i = 0; i < 2; i++) {
			Intent install = shadowOf(service.get()).getNextStartedActivity();
			assertEquals("application/vnd.android.package-archive", install.getType());
			assertTrue(new File(install.getData().getPath()).length() > 0);
		}
		assertEquals(0, shadowOf(notifications).size());
	}
}
