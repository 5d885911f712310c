/*
 * Dispatches MainActivity's background signals by message code on the thread whose looper it was
 * created on. Code 14 refreshes categories and code 7 is a timer tick. Codes 11 and 9 mark the
 * start and end of a batch update, and 12 carries progress. Code 8 opens a book, codes 10 and 1
 * show toasts, and 2 finishes the activity. Unknown codes are ignored.
 */
package com.jaltelio.QDReader.ui;

import android.os.Handler;
import android.os.Message;

import com.jaltelio.QDReader.model.BookItem;

final class MainHandler extends Handler {

    MainHandler(MainActivity activity) {
        super();
        this.activity = activity;
    }

    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 14:
                // Any exception from cancelling the task or loading categories is printed and
                // swallowed, so the handler keeps working.
                try {
                    if (activity.refreshTask != null)
                        activity.refreshTask.cancel();
                    if (activity.mainCategoryView != null)
                        activity.mainCategoryView.loadCategories();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 7:
                activity.noOp();
                break;

            case 9:
                activity.toggleProgressBar(activity.downloadProgressBar);
                if (activity.toastHelper != null)
                    activity.toastHelper.show(activity, "\u6279\u91CF\u66F4\u65B0\u5B8C\u6210", 0);
                break;

            case 11:
                activity.toggleProgressBar(activity.downloadProgressBar);
                if (activity.toastHelper != null)
                    activity.toastHelper.show(activity, "\u5F00\u59CB\u6279\u91CF\u66F4\u65B0", 0);
                break;

            case 12:
                if (activity.downloadProgressBar != null && msg != null)
                    activity.downloadProgressBar.setProgress(msg.arg1);
                break;

            case 8:
                // Waits for the update thread before reading data. arg1 is passed to getBookItem
                // with the current user id, and arg2 goes to openBook with the found book id.
                // Nothing opens when no item is found.
                activity.joinThread(activity.updateThread);
                if (msg != null) {
                    BookItem updateInfo =
                        activity.getDataAccess().getBookItem(msg.arg1, activity.app.getQDUserId()
                    );
                    if (updateInfo != null)
                        activity.openBook(updateInfo.bookId, msg.arg2);
                }
                break;

            case 10:
                // The failure toast puts msg.obj's text between fixed prefix and suffix strings.
                // It shows nothing when obj is null.
                if (activity.toastHelper != null && msg != null && msg.obj != null)
                    activity.toastHelper.show(activity, (new StringBuilder()).append("\u300A").append(msg.obj.toString()).append("\u300B\u4E0B\u8F7D\u5931\u8D25").toString(), 0);
                break;

            case 1:
                if (activity.toastHelper != null && msg != null && msg.obj != null)
                    activity.toastHelper.show(activity, msg.obj.toString(), 0);
                break;

            case 2:
                activity.finish();
                break;
        }
    }

    final MainActivity activity;
}
