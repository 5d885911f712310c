package com.jaltelio.QDReader.Game;

import android.os.Handler;
import android.os.Message;
import android.view.View;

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
      // Progress is hidden even when the result is null, and only a non-null
      // result is bound.
      this.manage.loadingBar.setVisibility(View.GONE);
      if (gamesJson != null)
        QDGameViewManage.parseHomeData(this.manage, gamesJson);
      break;
    }
    default:
      break;
    }
  }
}
