/*
 * Runs the reader's background-task results on the Looper thread this Handler was created on,
 * where the activity's views and dialogs are changed. msg.what picks the case. 9 handles chapter
 * downloads, 7 book-state checks, and 8 bookmark uploads (arg1 0) or downloads (arg1 1). 1 runs
 * the setup after loading, 3 redraws, 4 flips a page, 5 shows a toast and 6 shows a dialog. Any
 * other what value is ignored. The retry callbacks reach the activity through getActivity.
 */
package com.jaltelio.QDReader.ui;

import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.pagination.BookmarkAware;
import com.jaltelio.QDReader.util.WindowHelper;

final class TextReadHandler extends Handler {
    final TextReadActivity activity;

    /**
     * Static accessor through which RetryDownloadCallback and RetryUploadCallback reach the
     * activity.
     */
    static TextReadActivity getActivity(TextReadHandler handler) {
        return handler.activity;
    }

    TextReadHandler(TextReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 9:
                // Dismissed before checking arg1, so the dialog closes whether the download worked
                // or not.
                TextReadActivity.dismissDialog(activity.updateDialog);
                if (msg.arg1 == 0) {
                    // arg2 holds the chapter index that ChapterContentLoader was given, passed
                    // here as the page count.
                    activity.pageLoader.setPageCount(msg.arg2);
                    activity.pageLoader.setPageTag(activity.pageTag);
                    // The same bitmap is passed for both arguments. postInvalidate only queues a
                    // redraw for the view's next draw pass.
                    activity.pageView.createBackgroundBitmap(activity.mainBitmap, activity.mainBitmap);
                    activity.pageView.postInvalidate();
                } else {
                    // Any non-zero arg1 shows a toast and leaves the page state unchanged.
                    activity.toastHelper.show(
                            activity, "\u4e0b\u8f7d\u7ae0\u8282\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc", 0);
                }
                break;
            case 7:
                if (msg.arg1 == 0) {
                    // The cast assumes obj is a ChapterItem whenever arg1 is 0.
                    ChapterItem chapterItem = (ChapterItem) msg.obj;
                    // The setting defaults to "1" when absent. The chapter is bought or downloaded
                    // here only when the stored value differs from "1", compared ignoring case.
                    if (!SettingsStore.getString(activity.getDataAccess(), "SettingAutoDownloadNextChapter", "1").equalsIgnoreCase("1")) {
                        activity.buyOrDownloadChapter(activity.currentBook.bookId, chapterItem, msg.arg2);
                    }
                    // When arg2 is 0 the page is prepared, the background is rebuilt, and message
                    // 1 is queued so the setup runs after this case returns.
                    if (msg.arg2 == 0) {
                        TextReadActivity.prepareChapterPage(activity);
                        activity.pageView.createBackgroundBitmap(activity.mainBitmap, activity.mainBitmap);
                        activity.handler.sendEmptyMessage(1);
                    }
                    TextReadActivity.dismissDialog(activity.updateDialog);
                } else if (msg.arg1 == -1) {
                    TextReadActivity.dismissDialog(activity.updateDialog);
                    activity.requireLogin();
                } else if (msg.arg1 == -2) {
                    TextReadActivity.dismissDialog(activity.updateDialog);
                    activity.toastHelper.show(
                            activity, "\u4e0b\u8f7d\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc", 0);
                } else if (msg.arg1 == -3) {
                    TextReadActivity.dismissDialog(activity.updateDialog);
                    activity.toastHelper.show(
                            activity, "\u4e0b\u8f7d\u7528\u6237\u548c\u5f53\u524d\u7528\u6237\u4e0d\u5339\u914d\uff0c\u65e0\u6cd5\u66f4\u65b0", 1);
                } else if (msg.arg1 == -4) {
                    TextReadActivity.dismissDialog(activity.updateDialog);
                    activity.toastHelper.show(
                            activity, "\u76ee\u524d\u6ca1\u6709\u66f4\u65b0\u7684\u7ae0\u8282", 1);
                }
                break;
            case 6:
                // Skips the dialog while the activity is finishing, since showing a dialog for a
                // finishing activity can throw WindowManager.BadTokenException.
                if (!activity.isFinishing()) {
                    // A new dialog is built on each message and kept in alertDialog, which case 1
                    // checks before opening the directory.
                    activity.alertDialog = activity.dialogBuilder.create();
                    activity.alertDialog.show();
                }
                break;
            case 1:
                TextReadActivity.dismissDialog(activity.updateDialog);
                // A missing ShowHelpReader setting (null) triggers the popup menu; any stored
                // value suppresses it.
                if (activity.getDataAccess().getSetting("ShowHelpReader") == null) {
                    activity.showPopupMenu();
                }
                // When systemBrightness is 0 the activity's stored brightness is applied and the
                // window refreshed through WindowHelper.apply. Any other value skips this step.
                if (activity.systemBrightness == 0) {
                    activity.readerSettings.setBrightness(activity, activity.brightness);
                    WindowHelper.apply(activity.getWindow());
                }
                // Only keepScreenOn 1 sets FLAG_KEEP_SCREEN_ON; 0 or any other value clears it, so
                // after this message the flag matches the setting.
                if (activity.keepScreenOn == 1) {
                    activity.getWindow().setFlags(
                            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else {
                    activity.getWindow().clearFlags(
                            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
                activity.pageView.postInvalidate();
                // Position checks apply only to loaders that implement BookmarkAware.
                if (activity.pageLoader != null
                        && activity.pageLoader instanceof BookmarkAware
                        && activity.pageLoader != null) {

                    // A null position or any non-zero entry skips the directory; for example {0,
                    // 120} stays on the page.
                    int[] cpitem = activity.pageLoader.getPosition();
                    // At the very start of the book, open the directory unless a dialog is showing
                    if (cpitem != null && cpitem[0] == 0 && cpitem[1] == 0) {
                        // A dialog from message 6 that is still showing blocks the directory, so
                        // it does not open on top of that dialog.
                        if (activity.alertDialog == null
                                || !activity.alertDialog.isShowing()) {
                            activity.openDirectory();
                        }

                    }
                }
                break;
            case 4:
                // Delegates the page turn to autoFlipPage with no checks here.
                TextReadActivity.autoFlipPage(activity);
                break;
            case 3:
                // Redraw requests are dropped, not deferred, when the view or bitmap is missing,
                // the view is busy, or the bitmap is recycled, because drawing a recycled Bitmap
                // throws.
                if ((activity.pageView == null)
                        || activity.mainBitmap == null
                        || activity.pageView.isPageBusy()
                        || activity.mainBitmap.isRecycled()) {
                    // Returning has the same effect as break here, because nothing follows the
                    // switch.
                    return;
                }
                TextReadActivity.callRefreshReaderView(activity);
                break;
            case 5:
                // Message 5 carries no arguments and only shows a fixed toast.
                activity.toastHelper.show(
                        activity, "\u7535\u5b50\u4e66\u4e0d\u5b58\u5728", 0);
                break;
            case 8:
                // arg1 identifies the sender: 0 is BookmarkUploadTask and 1 is
                // BookmarkDownloadTask. arg2 carries the BookShelfManager result, and any other
                // arg1 is ignored.
                if (msg.arg1 == 0) {
                    if (msg.arg2 == -1) {
                        // The retry is stored before requireLogin is called, so it is already set
                        // when login starts.
                        activity.pendingLoginAction = new RetryUploadCallback(this);
                        activity.requireLogin();
                    } else if (msg.arg2 == -2) {
                        activity.toastHelper
                                .show(activity, "\u4e0a\u4f20\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc", 0);
                    } else {
                        // Success shows the same text through showMessage and as a toast.
                        activity.showMessage("\u4e0a\u4f20\u4e66\u7b7e\u5b8c\u6210");
                        activity.toastHelper.show(
                                activity, "\u4e0a\u4f20\u4e66\u7b7e\u5b8c\u6210", 0);
                    }
                } else if (msg.arg1 == 1) {
                    if (msg.arg2 == -1) {
                        // Same pattern as the upload branch, with RetryDownloadCallback as the
                        // pending retry.
                        activity.pendingLoginAction = new RetryDownloadCallback(this);
                        activity.requireLogin();
                    } else if (msg.arg2 == -2) {
                        activity.toastHelper.show(
                                activity, "\u4e0b\u8f7d\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc", 0);
                    } else if (msg.arg2 == 0) {
                        activity.toastHelper.show(
                                activity, "\u672c\u4e66\u6ca1\u6709\u4e66\u7b7e", 0);
                    } else {
                        // Any value besides -1, -2 and 0, such as 3 or -5, is passed to
                        // refreshButtonState with 0 and 1 before the success toast.
                        activity.refreshButtonState(msg.arg2, 0, 1);
                        activity.toastHelper.show(
                                activity, "\u4e0b\u8f7d\u4e66\u7b7e\u5b8c\u6210", 0);
                    }
                }
                break;
        }
    }
}
