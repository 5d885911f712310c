/*
 * Runnable that requests the user's game list JSON through the manager's game controller and posts
 * the result, which may be null, as message 1 to the manager's handler.
 */
package com.jaltelio.QDReader.Game;

import android.os.Message;

import org.json.JSONObject;

final class MyGameListFetchTask implements Runnable
{
  final QDMyGameViewManage manage;

  MyGameListFetchTask(QDMyGameViewManage qdMyGameViewManage)
  {
    this.manage = qdMyGameViewManage;
  }

  @Override
  public final void run()
  {
    JSONObject gamesJson = QDMyGameViewManage.getGameController(this.manage).requestJson("http://api.gamearea.example/GameArea/GetUserGameList.ashx", "UTF-8");
    Message message = new Message();
    message.what = 1;
    message.obj = gamesJson;
    QDMyGameViewManage.getHandler(this.manage).sendMessage(message);
  }
}
