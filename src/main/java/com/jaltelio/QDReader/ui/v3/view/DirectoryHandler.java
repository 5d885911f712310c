/*
 * Applies background results to BookDirectoryView on the looper of the thread that builds the
 * view. Message 5 carries a status in arg1 and ends the loading state, 12 sets the dialog's
 * progress, and 3 reports a user mismatch.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jaltelio.QDReader.ui.v3.TextReadActivity;
import com.jaltelio.QDReader.util.DialogHelper;

final class DirectoryHandler extends Handler {
    final BookDirectoryView owner;

    DirectoryHandler(BookDirectoryView view) {
        owner = view;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Messages that arrive once the activity is finishing are dropped.
        if (owner.activity.isFinishing())
            return;

        TextReadActivity activity = owner.activity;

        switch (msg.what) {
        case 5:
            if (activity.isFinishing()) {
                activity.isLoading = false;
                return;
            }
            DialogHelper.dismiss(owner.progressDialog);
            // arg1 -1 asks for a login and -2 reports a network failure. Any other value reloads
            // chapters and rebuilds the list.
            if (msg.arg1 == -1)
                activity.requireLogin();
            else if (msg.arg1 == -2)
                activity.toastHelper.showMessage(activity, "下载失败，请检查网络", Toast.LENGTH_LONG);
            else {
                activity.loadChapters();
                owner.populateDirectory(owner.currentChapterIndex);
            }
            // Removing the footer and jumping to the last row may throw; such failures are ignored
            // so that isLoading is still reset below.
            try {
                owner.listView.removeFooterView(owner.footerView);
                owner.listView.setSelectionFromTop(owner.adapter.getCount() - 1, 0);
            } catch (Exception e) {
            }
            // The flag is cleared before the callback, so the callback can start another
            // loadNextPage.
            activity.isLoading = false;
            if (owner.pendingTask != null)
                owner.pendingTask.onComplete();
            break;
        case 12:
            // arg1 is the new progress value; progressDialog must already be set.
            owner.progressDialog.setProgress(msg.arg1);
            break;
        case 3:
            if (owner.progressDialog != null) {
                try {
                    owner.progressDialog.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Cancels the dialog and resets loading without rebuilding the list.
            activity.isLoading = false;
            activity.toastHelper.showMessage(activity, "下载用户和当前用户不匹配，无法更新", Toast.LENGTH_LONG);
        default:
            break;
        }
    }
}
