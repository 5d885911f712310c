/*
 * Keeps a process-wide FIFO queue of per-book DownloadTasks and runs only its head. addTask starts
 * a ChapterDownloadTask thread when the queue goes from empty to one entry, and finishBook removes
 * a book and starts the new head. cancelBook marks tasks with status -1, which the running
 * ChapterDownloadTask checks between its steps. Book and chapter progress goes out as app-wide
 * broadcast intents, and failures as one system notification per book.
 */
package com.jaltelio.QDReader.service.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;

import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.ui.BaseApplication;
import com.jaltelio.QDReader.ui.MainGroupActivity;
import com.jaltelio.QDReader_C1460788.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

public final class DownloadManager {
    private static DownloadManager instance;
    /**
     * Queue of pending books; index 0 is the one being downloaded. Access is guarded by the list's
     * own monitor.
     */
    LinkedList tasks = new LinkedList();
    private NotificationManager notificationManager = null;
    private HashMap notifications;

    /**
     * Chapter files are refreshed only on success; the broadcast is sent in both cases, with the
     * flag carried as IsSucess.
     */
    static void broadcastChapterComplete(boolean z, int i, ChapterItem chapterItem) {
        if (z) {
            ChapterFiles.refreshChapterState(i, chapterItem);
        }
        Intent intent = new Intent("com.jaltelio.QDReader.ACTION_CHAPTER_COMPLETE");
        intent.putExtra("QDBookId", i);
        intent.putExtra("Chapter", chapterItem);
        intent.putExtra("IsSucess", z);
        BaseApplication.getInstance().sendBroadcast(intent);
    }

    private void startTask(DownloadTask downloadTask) {
        String message = "开始下一个任务:" + downloadTask.name;
        Runnable chapterDownloadTask = new ChapterDownloadTask(this, downloadTask);
        new Thread(chapterDownloadTask).start();
    }

    static void notifyBookComplete(DownloadManager downloadManager, int i) {
        downloadManager.finishBook(i, true);
    }

    static void showNotification(DownloadManager downloadManager, int i, String str, String str2, String str3) {
        BaseApplication instance = BaseApplication.getInstance();
        if (downloadManager.notifications == null) {
            downloadManager.notifications = new HashMap();
        }
        if (downloadManager.notificationManager == null) {
            downloadManager.notificationManager = (NotificationManager) instance.getSystemService("notification");
        }
        // One Notification builder is cached per book id and reused. The book id is also the notify id, so
        // later messages for a book replace its earlier one.
        if (!downloadManager.notifications.containsKey(i)) {
            Notification.Builder notification = new Notification.Builder(instance, "default").setSmallIcon(R.drawable.icon).setTicker(str).setWhen(System.currentTimeMillis());
            // Tapping the notification dismisses it.
            notification.setAutoCancel(true);
            downloadManager.notifications.put(i, notification);
        }
        Notification.Builder notification = (Notification.Builder) downloadManager.notifications.get(i);
        // 134217728 is PendingIntent.FLAG_UPDATE_CURRENT, so the existing tap intent is reused
        // with fresh extras. Tapping opens MainGroupActivity.
        notification.setContentTitle(str2).setContentText(str3).setContentIntent(PendingIntent.getActivity(instance, 0, new Intent(instance, MainGroupActivity.class), 134217728 | PendingIntent.FLAG_IMMUTABLE));
        downloadManager.notificationManager.notify(i, notification.build());
    }

    public static DownloadManager getInstance() {
        // Created lazily on the first call.
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    private void finishBook(int i, boolean z) {
        DownloadTask nextTask = null;
        synchronized (this.tasks) {
            Iterator it = this.tasks.iterator();
            DownloadTask downloadTask = null;
            // Keeps the last task matching the book id; non-matching entries leave the earlier
            // pick in place.
            while (it.hasNext()) {
                DownloadTask downloadTask2 = (DownloadTask) it.next();
                if (downloadTask2.bookId != i) {
                    downloadTask2 = downloadTask;
                }
                downloadTask = downloadTask2;
            }
            if (downloadTask != null) {
                this.tasks.remove(downloadTask);
            }
            // With z false the head is not restarted, because it is still running; this is the
            // cancel case for a book behind the head.
            if (this.tasks.size() > 0 && z) {
                nextTask = (DownloadTask) this.tasks.get(0);
            }
        }
        // The record task and the completion broadcast run even if the book was no longer queued.
        new Thread(new BookRecordTask(this, i)).start();
        Intent intent = new Intent("com.jaltelio.QDReader.ACTION_BOOK_DOWNLOAD_COMPLETED");
        intent.putExtra("QDBookId", i);
        BaseApplication.getInstance().sendBroadcast(intent);
        // The next book starts outside the queue lock, on its own new thread.
        if (nextTask != null) {
            startTask(nextTask);
        }
    }

    public final DownloadTask findTask(int i) {
        synchronized (this.tasks) {
            Iterator it = this.tasks.iterator();
            while (it.hasNext()) {
                DownloadTask downloadTask = (DownloadTask) it.next();
                if (downloadTask.bookId == i) {
                    return downloadTask;
                }
            }
        }
        return null;
    }

    public final void cancelBook(int i) {
        int i2 = -1;
        synchronized (this.tasks) {
            for (int i3 = 0; i3 < this.tasks.size(); i3++) {
                DownloadTask downloadTask = (DownloadTask) this.tasks.get(i3);
                if (downloadTask.bookId == i) {
                    // Only the head is running, so only a cancelled head pauses the shared file
                    // download manager and starts the next book.
                    if (i3 == 0) {
                        i2 = 0;
                    }
                    downloadTask.status = -1;
                }
            }
        }
        if (i2 == 0) {
            DownloadTaskManager.getInstance().pause();
            finishBook(i, true);
            return;
        }
        finishBook(i, false);
    }

    public final void addTask(DownloadTask downloadTask) {
        downloadTask.status = 0;
        synchronized (this.tasks) {
            this.tasks.add(downloadTask);
            // Size 1 means nothing was running, so the new task starts at once; otherwise it waits
            // until finishBook reaches it.
            if (this.tasks.size() == 1) {
                startTask(downloadTask);
            }
        }
    }

    private DownloadManager() {
    }
}
