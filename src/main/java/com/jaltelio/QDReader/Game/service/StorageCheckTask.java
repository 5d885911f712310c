/*
 * Runnable that prepares one task's download. It builds a FileDownloader for the task's URL and
 * save folder, then stores its notification and file size on the service. It compares that size
 * with free external storage, sending code 4 if space is short. Otherwise it starts the download
 * with a DownloadNotifier that feeds progress to the service handler. Any exception sends code -1
 * instead, which makes the handler stop the service.
 */
package com.jaltelio.QDReader.Game.service;

import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.os.StatFs;

import com.jaltelio.QDReader.Game.FileDownloader;
import com.jaltelio.QDReader.Game.GameStorage;

import java.io.File;

final class StorageCheckTask implements Runnable {
	final GameDownLoadService service;
    private final DownloadTaskInfo taskInfo;

    /**
     * Static accessor that DownloadNotifier uses to reach the service's handler and total.
     */
    static GameDownLoadService getService(StorageCheckTask task) {
        return task.service;
    }

    StorageCheckTask(GameDownLoadService service, DownloadTaskInfo taskInfo) {
        this.service = service;
        this.taskInfo = taskInfo;
    }

    @Override
    public final void run() {
        try {
            // If external storage is not mounted this stays -1, so any non-negative total fails
            // the check below and code 4 is sent.
            long sdcardNotOccupiedSize = -1;
            File file = new File(taskInfo.getSavePath());
            FileDownloader downloader = new FileDownloader(GameDownLoadService.getAppContext(service), taskInfo.getUrl(), file);
            GameDownLoadService.setNotification(service, downloader.getNotification());
            GameStorage.init();
            // The total is set before the download starts because the handler divides by it for
            // the percentage and compares against it for completion.
            GameDownLoadService.setTotal(service, downloader.getFileSize());
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File path = Environment.getExternalStorageDirectory();
                StatFs stat = new StatFs(path.getPath());
                long blockSize = stat.getBlockSize();
                long availableBlocks = stat.getAvailableBlocks();
                // Both factors are long, so 1,000,000 blocks of 4096 bytes gives 4,096,000,000
                // bytes without int overflow.
                sdcardNotOccupiedSize = availableBlocks * blockSize;
            }

            if (sdcardNotOccupiedSize < GameDownLoadService.getTotal(service)) {
                GameDownLoadService.getHandler(service).sendEmptyMessage(4);
            } else {
                downloader.download(new DownloadNotifier(this, downloader, taskInfo), GameDownLoadService.getHandler(service));
            }
        } catch (Exception e) {
            Message msg = new Message();
            msg.what = -1;
            // 把下载失败的错误信息放入到消息中一起发送
            Bundle data = msg.getData();
            data.putString("error", "下载失败");
            GameDownLoadService.getHandler(service).sendMessage(msg);
        }

    }
}
