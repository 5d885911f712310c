/*
 * Drives the per-game download button of QDMyGameViewManage, branching on the button's current
 * label. An update or retry label checks connectivity, then starts the download service with a
 * DownloadTaskInfo for the tapped row and relabels the button; with no network it shows the wifi
 * warning instead. The stop and continue labels flip the shared DownloadManager running flag and
 * switch to each other.
 */
package com.jaltelio.QDReader.Game;

import android.os.Environment;
import android.view.View;
import android.widget.Button;

import com.jaltelio.QDReader.Game.service.DownloadManager;
import com.jaltelio.QDReader.Game.service.DownloadTaskInfo;

final class MyGameActionListener implements View.OnClickListener
{
  final QDMyGameViewManage manage;

  MyGameActionListener(QDMyGameViewManage qdMyGameViewManage)
  {
    this.manage = qdMyGameViewManage;
  }

  @Override
  public final void onClick(View view)
  {
    // The row index comes from the Integer tag on the button and is stored before any branch, so
    // getCurrentIndex returns it below.
    QDMyGameViewManage.setCurrentIndex(this.manage, ((Integer)((Button)view).getTag()).intValue());
    // Update and stop are matched with contains, while continue and retry need an exact equals, so
    // any other label falls through with only the index stored.
    if (((Button)view).getText().toString().contains("更新"))
    {
      GameNetworkState.resetNetworkState();
      if (GameNetworkState.isNetworkAvailable(QDMyGameViewManage.getContext(this.manage)))
      {
        QDMyGameViewManage currentManage = this.manage;
        Integer currentIndex = QDMyGameViewManage.getCurrentIndex(this.manage);
        String apkUrl = QDMyGameViewManage.getApkUrl(this.manage);
        Environment.getExternalStorageDirectory().toString();
        QDMyGameViewManage.startDownloadService(currentManage, new DownloadTaskInfo(currentIndex, "游戏", apkUrl));
        ((Button)view).setText("等待中");
      }
      else
      {
        QDMyGameViewManage.showWifiWarning(this.manage, false, (Button)view);
      }
    }
    else if (((Button)view).getText().toString().contains("停止"))
    {
      DownloadManager.getInstance().setRunning(true);
      ((Button)view).setText("继续");
    }
    else if (((Button)view).getText().toString().equals("继续"))
    {
      DownloadManager.getInstance().setRunning(false);
      ((Button)view).setText("停止");
    }
    else if (((Button)view).getText().toString().equals("重试"))
    {
      GameNetworkState.resetNetworkState();
      if (GameNetworkState.isNetworkAvailable(QDMyGameViewManage.getContext(this.manage)))
      {
        QDMyGameViewManage currentManage = this.manage;
        Integer currentIndex = QDMyGameViewManage.getCurrentIndex(this.manage);
        String apkUrl = QDMyGameViewManage.getApkUrl(this.manage);
        Environment.getExternalStorageDirectory().toString();
        QDMyGameViewManage.startDownloadService(currentManage, new DownloadTaskInfo(currentIndex, "游戏", apkUrl));
        ((Button)view).setText("停止");
      }
      else
      {
        QDMyGameViewManage.showWifiWarning(this.manage, false, (Button)view);
      }
    }
  }
}
