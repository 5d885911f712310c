/*
 * Android service that runs chapter downloads in the background and is driven by start intents
 * only. onCreate sets up a notification channel, shows a one-time storage tip, registers a
 * receiver for screen and login broadcasts, starts a one-off PackageInfoTask thread and a
 * repeating ClientTimeTask timer, then starts the DownloadHelper. onStart sends whole-book
 * requests to DownloadManager, chapter lists to ChapterDownloadManager, and single chapters
 * straight to DownloadTaskManager. The receiver pauses and resumes the helper as the screen turns
 * off and on, and onDestroy stops the helper and timer and unregisters the receiver.
 */
package com.jaltelio.QDReader.service.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.service.helper.DownloadHelper;
import com.jaltelio.QDReader.ui.BaseApplication;
import com.jaltelio.QDReader.ui.MainGroupActivity;
import com.jaltelio.QDReader_C1460788.R;

import java.util.ArrayList;
import java.util.Timer;

public class DownloadService extends Service
{
  /**
   * Created in onCreate and cancelled and nulled in onDestroy.
   */
  Timer timer;
  public BaseApplication app;
  DownloadHelper downloadHelper;
  /**
   * Holds this service so it can reach downloadHelper when the screen turns on or off.
   */
  private final BroadcastReceiver screenReceiver = new ScreenAndLoginReceiver(this);
  /**
   * Ten minutes in milliseconds: the period of ClientTimeTask, whose first run comes 1000 ms after
   * creation.
   */
  int refreshIntervalMs = 600000;

  @Override
  public IBinder onBind(Intent paramIntent)
  {
    // Returning null means clients can only start this service, not bind to it.
    return null;
  }

  @Override
  public void onCreate()
  {
    super.onCreate();
    app = (BaseApplication)getApplication();
    downloadHelper = new DownloadHelper(this);
    ((NotificationManager)getSystemService("notification")).createNotificationChannel(new NotificationChannel("default", getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
    // The tip suggests moving the app from the SD card to phone storage; it appears only when the
    // code path lacks "/data/app/" and the ShowTipNodify setting has never been stored.
    if ((getPackageCodePath().toLowerCase().indexOf("/data/app/") < 0) && (SettingsStore.getString(BaseApplication.getInstance().getDataAccess(), "ShowTipNodify", null) == null))
    {
      Notification localNotification = new Notification.Builder(this, "default").setSmallIcon(android.R.drawable.stat_sys_warning).setTicker("省电提醒:建议将本程序从SD卡移至手机存储").setWhen(System.currentTimeMillis())
          .setAutoCancel(true).setContentTitle("省电提醒").setContentText("建议将本程序从SD卡移至手机存储。").setContentIntent(PendingIntent.getActivity(this, 0, new Intent(this, MainGroupActivity.class), 134217728 | PendingIntent.FLAG_IMMUTABLE)).build();
      ((NotificationManager)getSystemService("notification")).notify(9999, localNotification);
      // Storing the flag after notifying means the tip is shown at most once.
      SettingsStore.putString(BaseApplication.getInstance().getDataAccess(), "ShowTipNodify", "1");
    }
    IntentFilter localIntentFilter = new IntentFilter();
    localIntentFilter.addAction("android.intent.action.SCREEN_ON");
    localIntentFilter.addAction("android.intent.action.SCREEN_OFF");
    localIntentFilter.addAction("com.jaltelio.QDReader.ACTION_LOGIN_COMPLETE");
    // Not exported, so besides system broadcasts such as screen on and off, only this app can
    // deliver the login action.
    registerReceiver(this.screenReceiver, localIntentFilter, RECEIVER_NOT_EXPORTED);
    new Thread(new PackageInfoTask(this)).start();
    // Guards against scheduling a second repeating task on one timer.
    if (timer == null)
    {
      timer = new Timer();
      timer.schedule(new ClientTimeTask(this), 1000L, this.refreshIntervalMs);
    }
    // Started last, after the receiver is registered; from then on screen events stop and restart
    // it.
    downloadHelper.start();
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    // The helper and timer are stopped before the receiver goes; unregistering is wrapped because
    // it throws if the receiver is not registered.
    downloadHelper.stop();
    timer.cancel();
    timer = null;
    try
    {
      unregisterReceiver(screenReceiver);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    super.onDestroy();
  }

  @Override
  public void onStart(Intent intent, int startId)
  {
    // A null intent is ignored, so a restart without an intent queues nothing.
    if (intent != null)
    {
      BaseApplication app = BaseApplication.getInstance();
      String action = intent.getAction();
      new StringBuilder("DownloadService onStart:").append(action).toString();
      if (action != null)
      {
        if (action.equals("com.jaltelio.QDReader.ACTION_DOWNLOAD_BOOK"))
        {
          DownloadTask localDownloadTask1 = new DownloadTask();
          localDownloadTask1.bookId = intent.getIntExtra("QDBookId", 0);
          localDownloadTask1.name = intent.getStringExtra("BookName");
          localDownloadTask1.downloadedCount = 0;
          localDownloadTask1.status = 0;
          // Falls back from IsDownloadAllChapter to IsDownloadBook, then to 1.
          localDownloadTask1.mode = intent.getIntExtra("IsDownloadAllChapter", intent.getIntExtra("IsDownloadBook", 1));
          new StringBuilder("开始下载:").append(localDownloadTask1.bookId).toString();
          DownloadManager.getInstance().addTask(localDownloadTask1);
        }
        else if (action.equalsIgnoreCase("com.jaltelio.QDReader.ACTION_STOP_DOWNLOAD"))
        {
          int j = intent.getIntExtra("QDBookId", 0);
          DownloadManager.getInstance().cancelBook(j);
        }
        else if (action.equalsIgnoreCase("com.jaltelio.QDReader.ACTION_DOWNLOAD_CHAPTERS"))
        {
          int k = intent.getIntExtra("QDBookId", 0);
          BookItem localBookItem1 = app.getDataAccess().getBookItem(k, app.getQDUserId());
          // Specific chapters are queued only for a known book in download state 0; a missing book
          // or any other state falls back to a whole-book task.
          if ((localBookItem1 != null) && (localBookItem1.downloadState == 0))
          {
            ArrayList localArrayList = intent.getParcelableArrayListExtra("ChapterList");
            ChapterDownloadManager.getInstance().addChapters(k, localArrayList);
          }
          else
          {
            DownloadTask localDownloadTask2 = new DownloadTask();
            localDownloadTask2.bookId = k;
            localDownloadTask2.name = "";
            localDownloadTask2.downloadedCount = 0;
            localDownloadTask2.status = 0;
            localDownloadTask2.mode = 1;
            DownloadManager.getInstance().addTask(localDownloadTask2);
          }
        }
        else if (action.equalsIgnoreCase("com.jaltelio.QDReader.ACTION_DOWNLOAD_CHAPTER_SINGLE"))
        {
          int i = intent.getIntExtra("QDBookId", 0);
          BookItem localBookItem3 = app.getDataAccess().getBookItem(i, app.getQDUserId());
          if ((localBookItem3 != null) && (localBookItem3.downloadState == 0))
          {
            ChapterItem chapterItem = (ChapterItem)intent.getParcelableExtra("Chapter");
            ChapterDownloadManager localChapterDownloadManager = ChapterDownloadManager.getInstance();
            // Only chapters in state 1 are skipped, so a VIP chapter in state 2 is fetched again.
            if (chapterItem.isDownloaded != 1)
            {
              // sortOrder is overwritten with the book id, and the URL and path helpers below take
              // sortOrder as their book argument.
              chapterItem.sortOrder = i;
              // The same lock guards both collections, so other users of the manager see the item
              // and its id added together.
              synchronized (localChapterDownloadManager.lock)
              {
                localChapterDownloadManager.pendingItems.add(chapterItem);
                localChapterDownloadManager.itemsById.put(chapterItem.chapterId, chapterItem.chapterId);
              }
              String url;
              String path;
              // Only isVip == 1 uses the VIP URL and the .qd path; any other value takes the plain
              // text URL and the .cpt path.
              if (chapterItem.isVip == 1)
              {
                url = ChapterFiles.getVipContentUrl(chapterItem.sortOrder, chapterItem.chapterId);
                path = ChapterFiles.getQdFilePath(chapterItem.sortOrder, chapterItem.chapterId);
              }
              else
              {
                url = ChapterFiles.getRemoteChapterUrl(chapterItem.sortOrder, chapterItem.chapterId);
                path = ChapterFiles.getCptFilePath(chapterItem.sortOrder, chapterItem.chapterId);
              }
              // Hands the manager and chapter to the task, which is queued directly with
              // DownloadTaskManager, bypassing ChapterDownloadManager's own queueing.
              FileDownloadTask localDownloadTask2 = new FileDownloadTask(url, path, 0, localChapterDownloadManager, chapterItem);
              DownloadTaskManager.getInstance().addTask(localDownloadTask2);
            }
          }
          else
          {
            DownloadTask localDownloadTask3 = new DownloadTask();
            localDownloadTask3.bookId = i;
            localDownloadTask3.name = "";
            localDownloadTask3.downloadedCount = 0;
            localDownloadTask3.status = 0;
            localDownloadTask3.mode = 1;
            DownloadManager.getInstance().addTask(localDownloadTask3);
          }
        }
      }
    }
  }
}
