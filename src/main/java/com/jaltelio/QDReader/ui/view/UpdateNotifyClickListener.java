/*
 * Handles a choice in an update-notification dialog. It sets updateNotify on every selected book,
 * and for choices 0 and 1 shows a toast and tracks an event. It then saves all selected books and
 * refreshes the controller's children and view.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.DialogInterface;

import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.util.DialogHelper;

final class UpdateNotifyClickListener implements DialogInterface.OnClickListener {
    final BookListController owner;

    UpdateNotifyClickListener(BookListController manager) {
        owner = manager;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        DialogHelper.dismiss(dialoginterface);
        // After the loop this holds the last selected book, and its bookId is the only one passed
        // to trackEvent, even when several books were changed.
        BookItem book = null;
        // Choice 0 turns update notifications on, any other choice turns them off
        for (int j = 0; j < owner.selectedBooks.size(); j++) {
            book = (BookItem)owner.selectedBooks.get(j);
            // For example, choice 0 stores 1 and choice 1 stores 0; choice 2 would also store 0.
            book.updateNotify = i != 0 ? 0 : 1;
        }

        if (i == 0) {
            owner.activity.toastHelper.showMessage(owner.activity, "\u8BBE\u7F6E\u66F4\u65B0\u63D0\u9192\u6210\u529F\uFF0C\u60A8\u53EF\u4EE5\u5728\u66F4\u591A\u8BBE\u7F6E\u4E2D\u53D6\u6D88", 1);
            owner.activity.trackEvent("BooksView", String.valueOf(book.bookId), "", "SetUpdateNotify", String.valueOf(book.bookId), "");
        } else
        if (i == 1) {
            owner.activity.toastHelper.showMessage(owner.activity, "\u53D6\u6D88\u66F4\u65B0\u63D0\u9192\u6210\u529F", 1);
            owner.activity.trackEvent("BooksView", String.valueOf(book.bookId), "", "CancelUpdateNotify", String.valueOf(book.bookId), "");
        }
        owner.activity.getDataAccess().updateBooks(owner.selectedBooks);
        owner.refreshCurrentChildren();
        owner.refreshCurrentView();
    }
}
