package com.jaltelio.QDReader.Game;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

final class GameViewHandler extends Handler
{
  final QDGameViewManage manage;

  GameViewHandler(QDGameViewManage qdGameViewManage)
  {
    this.manage = qdGameViewManage;
  }

  @Override
  public final void handleMessage(Message message)
  {
    switch (message.what)
    {
    case 1:
    {
      JSONObject gamesJson = (JSONObject)message.obj;
      // 8 is View.GONE. Progress is hidden even when the result is null, and only a non-null
      // result is bound.
      this.manage.loadingBar.setVisibility(8);
      if (gamesJson != null)
        QDGameViewManage.parseHomeData(this.manage, gamesJson);
      break;
    }
    default:
      break;
    }
  }
}
