/*
 * Process-wide singleton that turns chapter lists into file downloads and tracks each chapter
 * until it finishes. addChapters registers every chapter not yet downloaded in two lock-guarded
 * collections, then hands a FileDownloadTask, with itself as callback, to DownloadTaskManager.
 * onComplete removes the chapter again; on success it saves the chapter state and broadcasts, and
 * once a book has nothing left pending it starts a sync. isQueued lets callers ask whether a
 * chapter is still waiting.
 */
package com.jaltelio.QDReader.service.download;

import android.content.Intent;

import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.ui.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

public final class ChapterDownloadManager implements DownloadCallback {
    private static ChapterDownloadManager instance;
    /**
     * ChapterItems waiting for download; hasPendingForBook scans this list to decide whether a
     * book still has chapters outstanding.
     */
    LinkedList pendingItems = new LinkedList();
    /**
     * Used as a set of queued chapter ids, with the same id as key and value, so isQueued is a map
     * lookup rather than a list scan.
     */
    HashMap itemsById = new HashMap();
    /**
     * Guards both collections, which addChapters changes on the caller's thread and onComplete
     * changes on download threads.
     */
    Object lock = new Object();

    public static ChapterDownloadManager getInstance() {
        if (instance == null) {
            instance = new ChapterDownloadManager();
        }

        return instance;
    }

    private ChapterDownloadManager() {
    }

    // 添加与下载章节

    /** @param list List<ChapterItem> */
    public void addChapters(int bookId, ArrayList list) {
        for (Iterator iterator = list.iterator(); iterator.hasNext();) {
            ChapterItem item = (ChapterItem)iterator.next();

            if (item.isDownloaded == 1) {
                continue;
            }

            // sortOrder is overwritten with the book id because the task carries only the item;
            // onComplete and hasPendingForBook read the book back from this field.
            item.sortOrder = bookId;

            // 内容正文
            FileDownloadTask contentTask;
            String fileUrl, filePath;
            if (item.isVip == 1) {
                fileUrl = ChapterFiles.getVipContentUrl(item.sortOrder, item.chapterId);
                filePath = ChapterFiles.getQdFilePath(item.sortOrder, item.chapterId);
            } else {
                fileUrl = ChapterFiles.getRemoteChapterUrl(item.sortOrder, item.chapterId);
                filePath = ChapterFiles.getCptFilePath(item.sortOrder, item.chapterId);
            }

            // 记录到文件队列
            synchronized (lock) {
                pendingItems.add(item);
                itemsById.put(item.chapterId, item.chapterId);
            }


            // The task is queued only after registration: if the executor rejects it, addTask
            // calls onComplete with false on this thread, and onComplete expects to find and
            // remove the entry. Priority 1 is positive, so addTask replaces it with the current
            // queue length.
            contentTask = new FileDownloadTask(fileUrl, filePath, 1, this, item);
            DownloadTaskManager.getInstance().addTask(contentTask);
        }
    }

    @Override
    public void onComplete(FileDownloadTask task, boolean sucess) {
        if (task == null || task.tag == null) {
            return;
        }

        ChapterItem item = (ChapterItem)task.tag;

        // 从文件队列中删除
        synchronized (lock) {
            pendingItems.remove(item);
            itemsById.remove(item.chapterId);
        }

        // The book id is recovered from sortOrder, where addChapters stored it.
        int bookId = item.sortOrder;

        // A failed chapter is only dropped from tracking, with no state update and no broadcast,
        // so IsSucess is always true when it is sent.
        if (sucess) {

            // 更新数据库状态
            ChapterFiles.refreshChapterState(bookId, item);

            // 广播下载完成消息
            Intent intent = new Intent("com.jaltelio.QDReader.ACTION_CHAPTER_COMPLETE");
            intent.putExtra("QDBookId", bookId);
            intent.putExtra("Chapter", item);
            intent.putExtra("IsSucess", sucess);

            BaseApplication.getInstance().sendBroadcast(intent);
        }
        Thread syncThread;

        // When the last pending chapter of a book finishes, whether it succeeded or failed, the
        // book's record is synced on a new thread.
        if (!hasPendingForBook(bookId)) {
            // 同步服务器记录
            syncThread = new Thread(new ChapterSyncTask(this, bookId));
            syncThread.start();
        }
    }

    // 该章节是否在下载队列中
    public boolean isQueued(int chapterId) {
        synchronized (lock) {
            return itemsById.containsKey(chapterId);
        }
    }

    /**
     * Linear scan of the pending list under the lock; with chapters of books 7, 7 and 9 waiting,
     * asking for 7 gives true and asking for 8 gives false.
     */
    private boolean hasPendingForBook(int bookId) {
        synchronized (lock) {
            for (Iterator it = pendingItems.iterator(); it.hasNext();) {
                if (((ChapterItem)it.next()).sortOrder == bookId) {
                    return true;
                }
            }
            return false;
        }
    }
}
