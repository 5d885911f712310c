/*
 * Handles the dialog's confirm button. For each selected position it logs an event and sets that
 * book's update notify value to 0. It then shows a count toast and refreshes the list.
 */
package com.jaltelio.QDReader.ui;

import android.content.DialogInterface;

final class CancelNotifyListener implements android.content.DialogInterface.OnClickListener {
    final UpdateNotifyActivity activity;

    CancelNotifyListener(UpdateNotifyActivity updatenotifyactivity) {
        activity = updatenotifyactivity;
    }

    public final void onClick(DialogInterface dialoginterface, int i) {
        // With either list unset, nothing is changed and no toast is shown.
        if (activity.selected == null || activity.bookItems == null)
            return;
        for (int j = 0; j < activity.selected.size(); j++) {
            int k = ((Integer)activity.selected.get(j)).intValue();
            // Positions at or past the end of bookItems are skipped rather than read.
            if (k >= activity.bookItems.size())
                continue;
            com.jaltelio.QDReader.model.BookItem bookitem = (com.jaltelio.QDReader.model.BookItem)activity.bookItems.get(k);
            activity.trackEvent("SettingView", String.valueOf(bookitem.bookId), "", "CancelUpdateNotify", String.valueOf(bookitem.bookId), "");
            activity.getDataAccess().setUpdateNotify(bookitem.bookId, 0);
        }

        activity.toastHelper.show(activity, (new StringBuilder()).append("\u5DF2\u6210\u529F\u53D6\u6D88").append(activity.selected.size()).append("\u672C\u4E66").toString(), 0);
        // Reloads the list after the stored values change, so the rows and selection reflect the
        // new state.
        UpdateNotifyActivity.refreshList(activity);
    }
}
