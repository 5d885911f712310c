/*
 * One file download, run on DownloadTaskManager's pool threads and ordered in its priority queue
 * by compareTo. run treats a file already at the target path as a success. Otherwise it downloads
 * the URL to that path, but only when downloads are not paused. It then reports the outcome to the
 * callback, again only when not paused.
 */
package com.jaltelio.QDReader.service.download;

import android.os.Process;

import com.jaltelio.QDReader.util.NetworkUtil;
import com.jaltelio.QDReader.ui.BaseApplication;

import java.io.File;

public final class FileDownloadTask implements Comparable, Runnable {

    public String url;
    public String path;
    /**
     * Smaller values run first; addTask replaces any positive value with the queue length at add
     * time, so a task with 0 stays ahead of them.
     */
    public int priority;
    public DownloadCallback callback;
    /**
     * Opaque payload that the callback reads back from the task; ChapterDownloadManager stores the
     * ChapterItem here.
     */
    public Object tag;

    public FileDownloadTask(String fileUrl, String filePath, int taskPriority, DownloadCallback callback, Object params) {

        url = fileUrl;
        path = filePath;
        priority = taskPriority;
        this.callback = callback;
        tag = params;
    }

    @Override
    public int compareTo(Object task2) {

        // There is an unchecked cast: comparing with anything other than a FileDownloadTask throws
        // ClassCastException.
        if(this.priority < ((FileDownloadTask) task2).priority){
            return -1;
        } else if (this.priority > ((FileDownloadTask) task2).priority) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public void run() {

        Process.setThreadPriority(Process.THREAD_PRIORITY_LOWEST);
        File file = new File(path);
        boolean success = false;

        if (file.exists()) {
            success = true;
        }
        else {
            try {

                DownloadTaskManager manager = DownloadTaskManager.getInstance();
                boolean canceled = manager.isPaused();
                if (!canceled) {
                    success = NetworkUtil.downloadFile(BaseApplication.getInstance(), url, path);
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Pause is checked again after downloading, so a task that finishes while paused never
        // calls back, even if its file was written.
        DownloadTaskManager manager = DownloadTaskManager.getInstance();
        boolean canceled = manager.isPaused();
        if (!canceled && callback != null) {
            callback.onComplete(this, success);
        }
    }
}
