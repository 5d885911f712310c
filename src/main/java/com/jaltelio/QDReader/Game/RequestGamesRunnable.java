package com.jaltelio.QDReader.Game;

import android.os.Message;

/**
 * Fetches one page of the rank's games and posts it as what=1.
 */
final class RequestGamesRunnable implements Runnable {
	final GameMoreActivity activity;

	RequestGamesRunnable(GameMoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Message message = new Message();
		message.what = 1;
		message.obj = activity.adHelper.requestJson(GameMoreActivity.buildGameListUrl(activity), "UTF-8");
		GameMoreActivity.getHandler(activity).sendMessage(message);
	}
}
