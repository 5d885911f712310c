/*
 * Handles a game row's download button in the "more" list. It builds a DownloadTaskInfo from the
 * row's game and the activity's APK URL, and hands it to GameMoreActivity.startDownload. It then
 * flags the row in the activity's list and redraws.
 */
package com.jaltelio.QDReader.Game;

import android.view.View;

import com.jaltelio.QDReader.Game.model.GameItem;
import com.jaltelio.QDReader.Game.service.DownloadTaskInfo;

/**
 * A row's download button: queues the game in the download service and shows the row's progress bar.
 */
final class ItemActionListener implements View.OnClickListener {
	final GameMoreAdapter adapter;
	private final int position;

	ItemActionListener(GameMoreAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		GameMoreActivity activity = GameMoreAdapter.getActivity(adapter);
		GameItem game = (GameItem) GameMoreActivity.getGames(activity).get(position);
		DownloadTaskInfo taskInfo = new DownloadTaskInfo(position, game.getGameName(), GameMoreActivity.getApkUrl(activity));
		taskInfo.gameId = game.getGameId();
		GameMoreActivity.startDownload(activity, taskInfo);
		// The flag is set before notifyDataSetChanged so the redraw sees it.
		GameMoreActivity.getExtraGames(activity).set(position, Boolean.TRUE);
		adapter.notifyDataSetChanged();
	}
}
