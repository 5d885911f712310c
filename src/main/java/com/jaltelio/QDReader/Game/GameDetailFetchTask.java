/*
 * Runnable that fetches one game's detail JSON through the activity's loader and posts it as
 * message 1 to the activity's handler, where GameDetailHandler binds it.
 */
package com.jaltelio.QDReader.Game;

import android.os.Message;

import org.json.JSONObject;

final class GameDetailFetchTask implements Runnable
{
  final GameDetailActivity activity;
  private final String gameId;

  GameDetailFetchTask(GameDetailActivity gameDetailActivity, String gameId)
  {
    this.activity = gameDetailActivity;
    this.gameId = gameId;
  }

  @Override
  public final void run()
  {
    GameJsonLoader helper = this.activity.adHelper;
    // requestJson blocks on the network, and its result is posted unchanged, including null when
    // offline or when the request or parse fails.
    JSONObject detailJson = helper.requestJson(GameDetailActivity.buildDetailUrl(this.gameId), "UTF-8");
    Message message = new Message();
    message.what = 1;
    message.obj = detailJson;
    GameDetailActivity.getHandler(this.activity).sendMessage(message);
  }
}
