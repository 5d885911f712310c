/*
 * Handles the download service's messages on the handler's thread, driving one progress
 * notification and a queue of tasks walked by a current index. Code 1 carries bytes so far in arg1
 * and the task in obj, updates the manager and notification, and on reaching the total reports,
 * installs and sends code 2. Code 2 advances to the next queued task or sends code 0 when none
 * remain. Code 0 resets the queue, and code 5 cancels the notification. Code -1 aborts everything
 * and stops the service, and code 4 warns that storage is short.
 */
package com.jaltelio.QDReader.Game.service;

import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.jaltelio.QDReader_C1460788.R;

final class DownloadHandler extends Handler {
    final GameDownLoadService service;

    DownloadHandler(GameDownLoadService service) {
        this.service = service;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                DownloadTaskInfo task = (DownloadTaskInfo) msg.obj;
                DownloadManager.getInstance().setFilePath(task.getUrl());
                // The byte count becomes the service's download state, which the next line passes
                // to the manager together with the total.
                GameDownLoadService.setDownloadState(service, msg.arg1);
                DownloadManager.getInstance().updateProgress(GameDownLoadService.getDownloadState(service), GameDownLoadService.getTotal(service));

                // Casting to float first keeps the division from truncating to zero: 512 of 2048
                // bytes gives 0.25 × 100 = 25, shown as "25%".
                int persent = (int) (((float) msg.arg1 / GameDownLoadService.getTotal(service)) * 100);
                RemoteViews view = GameDownLoadService.getNotification(service).contentView;
                view.setTextViewText(R.id.rate, persent + "%");
                view.setProgressBar(R.id.progress, GameDownLoadService.getTotal(service), msg.arg1, false);

                // Completion needs the byte count to equal the total exactly; a count that passes
                // the total never matches.
                if (GameDownLoadService.getDownloadState(service) == GameDownLoadService.getTotal(service)) {
                    String url = task.getUrl();
                    // The file name is the text after the last '/', so "a/b/game.apk" gives
                    // "game.apk"; with no '/' the index is -1 and the whole URL is kept.
                    String fileName = url.substring(url.lastIndexOf('/') + 1);
                    GameDownLoadService.getNotificationManager(service).cancel(0);

                    GameDownLoadService.reportDownload(service, task);
                    GameDownLoadService.installApk(service, fileName);
                    // Code 2 moves on to the next queued task once this one is installed.
                    GameDownLoadService.getHandler(service).sendEmptyMessage(2);
                } else {
                    // The notification is re-posted with the new rate and bar only while the
                    // manager is not flagged as running.
                    if (!DownloadManager.getInstance().isRunning()) {
                        GameDownLoadService.getNotificationManager(service).notify(0, GameDownLoadService.getNotification(service));
                    }
                }
                break;
            // 文件失败后
            case -1:
                DownloadManager.getInstance().stopDownload();
                GameDownLoadService.getNotificationManager(service).cancel(0);
                // Resetting the index to -1 and clearing the queue leaves nothing for a later code
                // 2 to resume.
                GameDownLoadService.setCurrentIndex(service, -1);
                GameDownLoadService.getQueue(service).clear();
                service.stopSelf();
                break;
            case 2:
                // The index is incremented before the bounds check, so starting from -1 the first
                // task run is index 0.
                GameDownLoadService.setCurrentIndex(service, GameDownLoadService.getCurrentIndex(service) + 1);
                if (GameDownLoadService.getCurrentIndex(service) < GameDownLoadService.getQueue(service).size()) {
                    if (GameDownLoadService.getQueue(service).get(GameDownLoadService.getCurrentIndex(service)) != null) {
                        // A null entry starts nothing and sends no further message; otherwise the
                        // manager's listener gets the task's version code before the download
                        // begins.
                        DownloadManager.getInstance().setProgress(GameDownLoadService.getQueue(service).get(GameDownLoadService.getCurrentIndex(service)).getVersionCode());
                        GameDownLoadService.startDownload(service, GameDownLoadService.getQueue(service).get(GameDownLoadService.getCurrentIndex(service)));
                    }
                } else {
                    GameDownLoadService.getHandler(service).sendEmptyMessage(0);
                }
                break;
            case 0:
                // There is no break here, so code 0 falls through into code 5 and also cancels the
                // notification.
                GameDownLoadService.setCurrentIndex(service, -1);
                GameDownLoadService.getQueue(service).clear();
            case 5:
                GameDownLoadService.getNotificationManager(service).cancel(0);
                break;
            case 4:// 插件存储空间不足
                Toast.makeText(GameDownLoadService.getAppContext(service), "内存卡空间不足！", Toast.LENGTH_LONG).show();
                GameDownLoadService.getNotificationManager(service).cancel(0);
                break;
        }
    }
}
