/*
 * Downloads every chapter of one queued book. run, on its own thread, refreshes the book's chapter
 * list, picks the chapters still missing, and hands one file download per chapter to the shared
 * DownloadTaskManager with itself as the callback. Each onComplete removes the finished chapter
 * from task.chapters, updates task.progress and broadcasts the result. The callback that empties
 * the list, a failed list refresh, an empty selection or a mode other than 1 calls
 * DownloadManager.notifyBookComplete, so the next queued book can start. task.status is re-read
 * between steps, and a negative value set by DownloadManager.cancelBook stops run.
 */
package com.jaltelio.QDReader.service.download;

import android.content.Intent;

import com.jaltelio.QDReader.DataAccess.ChapterDataAccess;
import com.jaltelio.QDReader.model.BookShelfManager;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.ui.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * One of these runs per book on its own thread. It fills task.chapters and queues one
 * FileDownloadTask per chapter, and as the download callback it drains that same list as chapters
 * finish.
 */
final class ChapterDownloadTask implements DownloadCallback, Runnable {
    /**
     * Manager whose queue holds this book; used only to report completion or failure back to it.
     */
    final DownloadManager manager;
    /**
     * Shared with DownloadManager's queue: cancelBook writes status here from another thread, and
     * chapters doubles as the lock guarding the chapter list.
     */
    DownloadTask task;

    public ChapterDownloadTask(DownloadManager downloadManager, DownloadTask downloadTask) {
        this.manager = downloadManager;
        this.task = downloadTask;
    }

    @Override
    public final void onComplete(FileDownloadTask task2, boolean result) {
        // Only callbacks carrying a chapter tag are counted; run gives every file task its
        // ChapterItem as tag.
        if (task2 != null && task2.tag != null) {
            ChapterItem chapter = (ChapterItem) task2.tag;
            boolean finished;
            // Removal and the emptiness test happen under the same lock, so only the callback
            // whose removal leaves the list empty finishes the book.
            synchronized (this.task.chapters) {
                this.task.chapters.remove(chapter);
                this.task.chapters.notify();
                finished = this.task.chapters.size() == 0;
            }
            // Progress is the finished share of totalCount as a truncated percentage: with
            // totalCount 10 and 3 chapters left, (1 - 3/10) * 100 = 70.
            this.task.progress = (int) ((1.0f - (((float) this.task.chapters.size()) / ((float) this.task.totalCount))) * 100.0f);
            String message = "章节下完了:" + chapter.chapterName + "," + this.task.progress;
            // Failed downloads are broadcast too, with result false, so each finished chapter is
            // reported either way.
            DownloadManager.broadcastChapterComplete(result, this.task.bookId, chapter);
            if (finished) {
                DownloadManager.notifyBookComplete(this.manager, this.task.bookId);
            }
        }
    }

    @Override
    public final void run() {
        String message = "DoTask开始:" + this.task.bookId;
        BaseApplication app = BaseApplication.getInstance();
        // Status steps 1, 2 and 3 mark loading the user, fetching the chapter list and queueing
        // files. Each negative check returns without notifying, because cancelBook already
        // finishes the book itself.
        if (this.task.status >= 0) {
            int i;
            this.task.status = 1;
            app.loadUser();
            ChapterDataAccess access = ChapterDataAccess.getInstance(app, this.task.bookId, app.getQDUserId());
            if (this.task.status >= 0) {
                this.task.status = 2;
                // Refreshes the book's chapter list. A result of 0 is announced as an added book,
                // -1 and -2 show a network failure notice, and -3 a user-mismatch notice. Any
                // other value falls through to chapter selection.
                int downChapterList = BookShelfManager.downloadChapterList(this.task.bookId, app, app.getDataAccess(), false);
                if (downChapterList == 0) {
                    DownloadManager downloadManager = this.manager;
                    i = this.task.bookId;
                    Intent intent = new Intent("com.jaltelio.QDReader.ACTION_DOWNLOAD_BOOK_ADDED");
                    intent.putExtra("QDBookId", i);
                    BaseApplication.getInstance().sendBroadcast(intent);
                } else if (downChapterList == -1) {
                    String bookName = "";
                    if (this.task.name != null && this.task.name.length() != 0) {
                        bookName = "《" + this.task.name + "》";
                    }
                    DownloadManager.showNotification(this.manager, this.task.bookId, bookName + "下载失败,请检查网络", bookName + "下载失败", bookName + "下载失败,请检查网络");
                    // Finishing the book after a failure removes it from the queue so the next
                    // book starts.
                    DownloadManager.notifyBookComplete(this.manager, this.task.bookId);
                    return;
                } else if (downChapterList == -2) {
                    String bookName = "";
                    if (this.task.name != null && this.task.name.length() != 0) {
                        bookName = "《" + this.task.name + "》";
                    }
                    DownloadManager.showNotification(this.manager, this.task.bookId, bookName + "下载失败,请检查网络", bookName + "下载失败", bookName + "下载失败,请检查网络");
                    DownloadManager.notifyBookComplete(this.manager, this.task.bookId);
                    return;
                } else if (downChapterList == -3) {
                    String bookName = "";
                    if (this.task.name != null && this.task.name.length() != 0) {
                        bookName = "《" + this.task.name + "》";
                    }
                    DownloadManager.showNotification(this.manager, this.task.bookId, bookName + "用户不匹配，无法下载", bookName + "下载失败", bookName + "用户不匹配，无法下载");
                    DownloadManager.notifyBookComplete(this.manager, this.task.bookId);
                    return;
                }
                // Only mode 1 downloads chapter files; any other mode ends after the list refresh,
                // at the bottom of run.
                if (this.task.mode == 1) {
                    if (this.task.status >= 0) {
                        ArrayList chapterItems = access.getChapters();
                        // The book setting holds a comma-separated list of chapter ids. For
                        // "101,205" the map gets keys 101 and 205, and only VIP chapters with
                        // those ids are queued. A non-numeric entry makes Integer.valueOf throw.
                        String value = (String) app.getDataAccess().getBookSettings(this.task.bookId, app.getQDUserId()).value;
                        HashMap hashMap = new HashMap();
                        if (value != null && value.length() > 0) {
                            for (String intValue : value.split(",")) {
                                i = Integer.valueOf(intValue).intValue();
                                hashMap.put(Integer.valueOf(i), Integer.valueOf(i));
                            }
                        }
                        if (this.task.status >= 0) {
                            synchronized (this.task.chapters) {
                                Iterator it = chapterItems.iterator();
                                while (true) {
                                    if (!it.hasNext()) {
                                        break;
                                    }
                                    ChapterItem chapterItem = (ChapterItem) it.next();
                                    // Chapters already downloaded are skipped. Free chapters are
                                    // always taken, VIP ones only when listed, and any other isVip
                                    // value is left out.
                                    if (chapterItem.isDownloaded == 0) {
                                        if (chapterItem.isVip == 0) {
                                            this.task.chapters.add(chapterItem);
                                        } else if (chapterItem.isVip == 1 && hashMap.containsKey(Integer.valueOf(chapterItem.chapterId))) {
                                            this.task.chapters.add(chapterItem);
                                        }
                                    }
                                }
                                // Wakes one thread waiting on the list's monitor, if any, now that
                                // the list is filled.
                                this.task.chapters.notify();
                            }
                            if (this.task.status >= 0) {
                                this.task.status = 3;
                                if (this.task.chapters == null || this.task.chapters.size() == 0) {
                                    DownloadManager.notifyBookComplete(this.manager, this.task.bookId);
                                    return;
                                }
                                FileDownloadTask downloadTask2;
                                // totalCount is fixed here, before any file task exists, so
                                // onComplete's progress divides by the full selection.
                                this.task.totalCount = this.task.chapters.size();
                                if (this.task.status >= 0) {
                                    // The whole queueing loop holds the list's lock. onComplete
                                    // calls on other threads therefore wait to remove chapters
                                    // until iteration ends, and cannot disturb the iterator.
                                    synchronized (this.task.chapters) {
                                        Iterator it2 = this.task.chapters.iterator();
                                        while (it2.hasNext()) {
                                            ChapterItem chapterItem2 = (ChapterItem) it2.next();
                                            // A chapter marked downloaded by now is dropped and
                                            // reported with result false instead of being fetched
                                            // again.
                                            if (chapterItem2.isDownloaded == 1) {
                                                it2.remove();
                                                DownloadManager.broadcastChapterComplete(false, this.task.bookId, chapterItem2);
                                            } else {
                                                // VIP chapters use the VIP content URL and the qd
                                                // file path; free ones use the plain chapter URL and
                                                // the cpt file path.
                                                String remoteChapterUrl = chapterItem2.isVip == 1 ? ChapterFiles.getVipContentUrl(this.task.bookId, chapterItem2.chapterId) : ChapterFiles.getRemoteChapterUrl(this.task.bookId, chapterItem2.chapterId);
                                                String qdFilePath = chapterItem2.isVip == 1 ? ChapterFiles.getQdFilePath(this.task.bookId, chapterItem2.chapterId) : ChapterFiles.getCptFilePath(this.task.bookId, chapterItem2.chapterId);
                                                downloadTask2 = new FileDownloadTask(remoteChapterUrl, qdFilePath, 1, this, chapterItem2);
                                                if (this.task.status >= 0) {
                                                    DownloadTaskManager.getInstance().addTask(downloadTask2);
                                                } else {
                                                    // If cancelled mid-loop, the remaining chapters stay
                                                    // in the list and nothing more is queued.
                                                    return;
                                                }
                                            }
                                        }
                                        // If every selected chapter was dropped as already
                                        // downloaded, no callback will come, so the book is
                                        // finished here.
                                        if (this.task.chapters.size() == 0) {
                                            DownloadManager.notifyBookComplete(this.manager, this.task.bookId);
                                        }
                                        return;
                                    }
                                }
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }
                // Reached for modes other than 1, after a list-refresh result that did not return
                // early.
                DownloadManager.notifyBookComplete(this.manager, this.task.bookId);
            }
        }
    }
}
