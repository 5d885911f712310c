/*
 * Adapts FileDownloader callbacks into messages on the service's handler. A refresh becomes code
 * 5, which cancels the notification. Each length report becomes code 1, carrying the byte count
 * and the task.
 */
package com.jaltelio.QDReader.Game.service;

import android.os.Message;

import com.jaltelio.QDReader.Game.FileDownloader;
import com.jaltelio.QDReader.Game.GameCallback;

final class DownloadNotifier implements GameCallback {
	final StorageCheckTask task;
    private final FileDownloader downloader;
    private final DownloadTaskInfo taskInfo;

    DownloadNotifier(StorageCheckTask task, FileDownloader downloader, DownloadTaskInfo taskInfo) {
        this.task = task;
        this.downloader = downloader;
        this.taskInfo = taskInfo;
    }

    @Override
    public final void onRefresh() {
        GameDownLoadService.getHandler(StorageCheckTask.getService(task)).sendEmptyMessage(5);
    }

    @Override
    public final void onSelect(int lenghtOfFile) {

        // When the reported length equals the service's total, every listener registered on the
        // downloader is refreshed before the progress message is sent.
        if (lenghtOfFile == GameDownLoadService.getTotal(StorageCheckTask.getService(task))) {
            for (int i = 0; i < downloader.listeners.length; i++) {
                downloader.listeners[i].onRefresh();
            }
        }
        // A fresh Message is built for each report, because a sent Message is owned by the queue
        // until it is handled.
        Message msg = new Message();
        msg.what = 1;
        msg.arg1 = lenghtOfFile;
        msg.obj = this.taskInfo;
        GameDownLoadService.getHandler(StorageCheckTask.getService(task)).sendMessage(msg);
    }
}
