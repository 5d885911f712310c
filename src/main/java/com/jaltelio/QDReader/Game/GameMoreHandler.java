/*
 * Handles message 1 for GameMoreActivity: it hides the loading bar whatever the result, then
 * passes the games JSON to parseGameList only when it is non-null.
 */
package com.jaltelio.QDReader.Game;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import org.json.JSONObject;

final class GameMoreHandler extends Handler
{
  final GameMoreActivity activity;

  GameMoreHandler(GameMoreActivity gameMoreActivity)
  {
    this.activity = gameMoreActivity;
  }

  @Override
  public final void handleMessage(Message message)
  {
    switch (message.what)
    {
    case 1:
    {
      // Hidden first, so a failed request with a null payload still clears the loading bar.
      GameMoreActivity.getLoadingBar(this.activity).setVisibility(View.GONE);
      JSONObject gamesJson = (JSONObject)message.obj;
      if (gamesJson != null)
        GameMoreActivity.parseGameList(this.activity, gamesJson);
      break;
    }
    default:
      break;
    }
  }
}
