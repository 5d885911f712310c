/*
 * Starts book work for one activity and reports progress with dialogs and toasts. Opening a book,
 * loading a chapter list and buying a chapter each run as a task on a background thread, behind a
 * progress dialog. Downloads are handed to DownloadService as intents. The tasks, callbacks and
 * DownloadHandler all receive this helper, so they share its progressDialog, activity and
 * workThread fields. A shelf sync is gated by checkUpdateAllowed, which reads the static isSyncing
 * flag and the category's modifyTime; syncBookCase sets both.
 */
package com.jaltelio.QDReader.ui.bookpurchase;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;

import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader.util.NetworkUtil;
import com.jaltelio.QDReader.util.DialogHelper;
import com.jaltelio.QDReader.model.ShelfCategoryItem;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.service.download.DownloadManager;
import com.jaltelio.QDReader.service.download.DownloadService;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.BaseApplication;
import com.jaltelio.QDReader.ui.BookChapterListTask;
import com.jaltelio.QDReader.ui.BookOpenTask;
import com.jaltelio.QDReader.ui.BookUpdateCallback;
import com.jaltelio.QDReader.ui.ChapterListDownloadTask;
import com.jaltelio.QDReader.ui.CancelClickListener;
import com.jaltelio.QDReader.ui.ChapterBuyTask;
import com.jaltelio.QDReader.ui.ChapterPurchaseCallback;
import com.jaltelio.QDReader.ui.ChargeDialogListener;
import com.jaltelio.QDReader.ui.DownloadChapterActivity;
import com.jaltelio.QDReader.ui.DownloadHandler;
import com.jaltelio.QDReader.ui.MessageHelper;

import java.util.ArrayList;

public final class BookActionHelper {
    public BaseActivity activity;
    public BaseApplication app;
    public MessageHelper messageHelper;
    /**
     * Set only by the two-argument constructor and null otherwise.
     */
    public DownloadCallback callback;
    /**
     * When true, showDialog shows the charge dialog instead of the caller's dialog.
     */
    public boolean chargeMode = false;
    boolean running = false;
    public ProgressDialog progressDialog;
    /** A shelf sync is running; one at a time. */
    public static boolean isSyncing;
    /**
     * Single slot for the current background task; downloadChapter, loadChapterList and
     * openBookTask start nothing while it is alive.
     */
    Thread workThread;
    /**
     * Joined by joinAllThreads together with workThread and prepareThread.
     */
    Thread taskThread;
    Thread prepareThread;
    /**
     * Built at field initialisation with this helper, so it exists before either constructor body
     * runs.
     */
    private Handler handler = new DownloadHandler(this);

    /**
     * True when the download manager holds a task for this book id, whatever state that task is
     * in.
     */
    public static boolean isTaskRunning(int bookId) {
        return DownloadManager.getInstance().findTask(bookId) != null;
    }

    /**
     * Null-safe, and dismisses only a dialog that is currently showing.
     */
    public static void dismissDialog(Dialog dialog) {
        if (dialog != null) {
            if (dialog.isShowing()) {
                DialogHelper.dismiss(dialog);
            }
        }
    }

    /**
     * Static accessor that lets code holding a helper reach its private handler.
     */
    public static Handler getHandler(BookActionHelper helper) {
        return helper.handler;
    }

    static void closeDialog(Dialog dialog) {
        dismissDialog(dialog);
    }

    /**
     * The progress dialog is closed before leaving, and the result comes back to the activity's
     * onActivityResult under request code 4.
     */
    public static void openDownloadChapters(BookActionHelper helper, int bookId) {
        dismissDialog(helper.progressDialog);
        Intent intent = new Intent();
        intent.putExtra("QDBookId", bookId);
        intent.setClass(helper.activity,
                DownloadChapterActivity.class);
        helper.activity.startActivityForResult(intent, 4);
    }

    /**
     * Blocks the caller until the thread ends. An interrupt is printed and swallowed, so that
     * thread's wait ends early and the caller's interrupt status is left cleared.
     */
    private static void joinThread(Thread thread) {
        if ((thread != null) && (thread.isAlive())) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public BookActionHelper(BaseActivity activity) {
        this.activity = activity;
        // Throws ClassCastException if the activity's application is not a BaseApplication.
        this.app = (((BaseApplication) this.activity.getApplication()));
        messageHelper = new MessageHelper();
    }

    public BookActionHelper(BaseActivity activity, DownloadCallback downloadCallback) {
        this.activity = activity;
        this.app = (((BaseApplication) this.activity.getApplication()));
        messageHelper = new MessageHelper();
        this.callback = downloadCallback;
    }

    /**
     * Runs on the caller's thread. A result of 0 stamps the category and returns 0, -1 maps to
     * -1000002, and any other value maps to -2.
     */
    public final int syncBookCase(ShelfCategoryItem category) {
        int result = 0;
        isSyncing = true;
        int r = com.jaltelio.QDReader.model.BookShelfManager.syncBookCaseNames(category.id, activity.app, activity.getDataAccess(), category.modifyTime);
        isSyncing = false;
        if (r == 0) {
            category.modifyTime = System.currentTimeMillis();
            // The key is suffixed with the category id, so category 3 is stored under
            // "SettingAutoSyncBookCaseLastTime3". The stamp feeds the five-minute check in
            // checkUpdateAllowed.
            SettingsStore.putString(activity.getDataAccess(), "SettingAutoSyncBookCaseLastTime" + category.id, String.valueOf(category.modifyTime));
        } else if (r == -1) {
            result = -1000002;
        } else {
            result = -2;
        }
        return result;
    }

    public final void downloadAllChapters(int bookId) {
        Intent intent = new Intent("com.jaltelio.QDReader.ACTION_DOWNLOAD_BOOK");
        intent.setClass(activity, DownloadService.class);
        intent.putExtra("QDBookId", bookId);
        // The name is left empty, and the IsDownloadAllChapter flag tells the service to fetch
        // every chapter.
        intent.putExtra("BookName", "");
        intent.putExtra("IsDownloadAllChapter", 1);
        activity.startService(intent);
    }

    public final void downloadChapter(int bookId, ChapterItem item) {
        // The call is ignored without notice while a task thread is alive or the activity is
        // finishing.
        if ((!activity.isFinishing()) && ((workThread == null) || (!workThread.isAlive()))) {
            workThread = new Thread(new ChapterBuyTask(this, bookId, item));
            workThread.start();
        }
    }

    public final void startChapterListTask(int bookId, ArrayList list) {
        // The two trailing true arguments make the dialog indeterminate and cancelable.
        this.progressDialog = ProgressDialog.show(activity, null, new StringBuilder().append("正在准备,请稍候...\n").append(activity.getRandomMotto()).toString(), true, true);
        progressDialog.show();
        // Overwrites workThread without checking whether an earlier task is still alive.
        this.workThread = new Thread(new BookChapterListTask(this, bookId, list));
        this.workThread.start();
    }

    /**
     * Waits for the threads one after another; on the UI thread this freezes the screen until all
     * have ended.
     */
    public final void joinAllThreads() {
        joinThread(workThread);
        joinThread(this.taskThread);
        joinThread(prepareThread);
    }

    public final void loadChapterList(int bookId) {
        if ((this.activity != null) && (!this.activity.isFinishing()) && ((workThread == null) || (!workThread.isAlive()))) {
            this.progressDialog = new ProgressDialog(this.activity);
            // Style 1 is ProgressDialog.STYLE_HORIZONTAL, so the dialog shows a bar that the task
            // can advance.
            this.progressDialog.setProgressStyle(1);
            this.progressDialog.setTitle("\u4e0b\u8f7d\u4e66\u7c4d");
            this.progressDialog.setMessage(new StringBuilder().append("正在下载章节列表，请稍候...\n").append(this.activity.getRandomMotto()).toString());
            this.progressDialog.setCancelable(true);
            this.progressDialog.show();
            // The callback holds this helper, so the download task can update and close
            // progressDialog through it.
            BookUpdateCallback updateCallback = new BookUpdateCallback(this);
            this.workThread = new Thread(new ChapterListDownloadTask(this, bookId, updateCallback));
            this.workThread.start();
        }
    }

    public final void openBookTask(int bookId, int chapterId, String bookName) {
        if ((this.activity != null) && (!this.activity.isFinishing()) && ((workThread == null) || (!workThread.isAlive()))) {
            this.progressDialog = new ProgressDialog(this.activity);
            this.progressDialog.setProgressStyle(1);
            this.progressDialog.setTitle("打开书籍");
            this.progressDialog.setMessage(new StringBuilder().append("正在打开书籍，请稍候...\n").append(this.activity.getRandomMotto()).toString());
            this.progressDialog.setCancelable(true);
            this.progressDialog.show();
            ChapterPurchaseCallback purchaseCallback = new ChapterPurchaseCallback(this);
            // chapterId is passed through so the task can open the book at that chapter. The
            // purchase callback covers chapters that must be bought first.
            this.workThread = new Thread(new BookOpenTask(this, bookId, bookName, purchaseCallback, chapterId));
            this.workThread.start();
        }
    }

    public final void downloadSingleChapter(int bookId, ChapterItem item){
        Intent intent = new Intent("com.jaltelio.QDReader.ACTION_DOWNLOAD_CHAPTER_SINGLE");
        intent.setClass(this.activity, DownloadService.class);
        intent.putExtra("QDBookId", bookId);
        // The chapter travels inside the intent, so ChapterItem must be Parcelable or Serializable
        // for this overload to exist.
        intent.putExtra("Chapter", item);
        this.activity.startService(intent);
    }

    public final void downloadChapterBatch(int bookId, ArrayList list) {
        Intent intent = new Intent("com.jaltelio.QDReader.ACTION_DOWNLOAD_CHAPTERS");
        intent.setClass(this.activity, DownloadService.class);
        intent.putExtra("QDBookId", bookId);
        // The raw list is written as parcelables, so each element must be Parcelable when the
        // intent is sent.
        intent.putParcelableArrayListExtra("ChapterList", list);
        this.activity.startService(intent);
    }

    public final void showDialog(String title, String message, DialogInterface.OnClickListener clickListener) {
        // Nothing is shown once the activity is finishing, which avoids attaching a dialog to a
        // dying window.
        if (this.activity.isFinishing()) return;

        // In charge mode the title and clickListener arguments are ignored, and both buttons go to
        // listeners bound to this helper.
        if (chargeMode) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this.activity);
            dialog.setMessage(message);
            dialog.setTitle("\u63D0\u793A");
            dialog.setIcon(android.R.drawable.ic_dialog_info)
                    .setMessage(message);
            dialog.setPositiveButton("\u786E\u8BA4\u5145\u503C", new ChargeDialogListener(this));

            dialog.setNegativeButton("\u53D6\u6D88\u5145\u503C", new CancelClickListener(this));
            dialog.show();
        } else {
            new AlertDialog.Builder(this.activity).setTitle(title)
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .setMessage(message)
                    .setPositiveButton("\u786E\u8BA4", clickListener)
                    .setNegativeButton("\u53D6\u6D88", null).show();
        }
    }

    public final void downloadBooks(int[] bookIds) {
        if (!this.activity.isFinishing()) {
            for (int i = 0; i < bookIds.length; ++i) {
                int bookId = bookIds[i];
                // Non-positive ids are skipped, so {5, 0, 7} sends two intents.
                if (bookId > 0) {
                    Intent intent = new Intent("com.jaltelio.QDReader.ACTION_DOWNLOAD_BOOK");
                    intent.setClass(this.activity, com.jaltelio.QDReader.service.download.DownloadService.class);
                    intent.putExtra("QDBookId", bookId);
                    intent.putExtra("BookName", "");
                    intent.putExtra("IsDownloadBook", 1);
                    this.activity.startService(intent);
                }
            }

            // The toast is shown even when no id was positive and no download started.
            this.messageHelper.showToast(this.activity, "\u5F00\u59CB\u6279\u91CF\u66F4\u65B0", 0);
        }
    }

    /**
     * The book store hands on its pager's scroll state; this helper runs no work there that the
     * scrolling must hold back.
     */
    public final void notifyPageScrollState(int state) {
    }

    /**
     * The checks run in order: network, login, activity alive, no sync running, then the time
     * window. Each refusal shows a toast, except a finishing activity, which returns false
     * silently.
     */
    public final boolean checkUpdateAllowed(ShelfCategoryItem category) {
        boolean allowed = false;
        if (!NetworkUtil.isNetworkAvailable(this.activity)) {
            this.messageHelper.showToast(this.activity, "\u8054\u7F51\u5931\u8D25\uff0C\u8BF7\u68C0\u67E5\u7F51\u7EDC", 1);
        } else {
            if (BaseActivity.isLoggedIn()) {
                if (!this.activity.isFinishing()) {
                    if (isSyncing) {
                        this.messageHelper.showToast(this.activity, "\u6B63\u5728\u66F4\u65B0\u4E2D\uff0C\u8BF7\u7A0D\u5019\u518D\u8BD5", 1);
                    } else {
                        // at most one sync every five minutes
                        if ((category.modifyTime + 300000L) > System.currentTimeMillis()) {
                            this.messageHelper.showToast(this.activity, "\u6682\u65E0\u66F4\u65B0", 1);
                        } else {
                            allowed = true;
                        }
                    }
                }
            } else {
                this.messageHelper.showToast(this.activity, "\u767B\u5F55\u5DF2\u5931\u6548\uFF0C\u8BF7\u767B\u9646\u540E\u91CD\u8BD5", 1);
            }
        }
        return allowed;
    }
}
