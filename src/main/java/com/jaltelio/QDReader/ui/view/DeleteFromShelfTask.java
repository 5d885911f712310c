/*
 * Background job started by DeleteBookClickListener. It asks BookCaseApi to remove one site book
 * from the online shelf by its qdBookId. It then shows one of three toasts depending on the
 * returned code.
 */
package com.jaltelio.QDReader.ui.view;

import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.api.BookCaseApi;

final class DeleteFromShelfTask implements Runnable {
    private final BookItem book;
    final DeleteBookClickListener listener;

    DeleteFromShelfTask(DeleteBookClickListener deleteListener, BookItem bookItem) {
        listener = deleteListener;
        book = bookItem;
    }

    @Override
    public final void run() {
        int i = (new BookCaseApi(listener.owner.activity, book.qdBookId)).removeBook(book.qdBookId);
        // 0 means success, -1 a network failure
        if (i == 0) {
            listener.owner.activity.toastHelper.showMessage(listener.owner.activity, "\u4ECE\u7F51\u7AD9\u4E66\u67B6\u4E2D\u5220\u9664\u6210\u529F", 0);
            return;
        }
        if (i == -1) {
            listener.owner.activity.toastHelper.showMessage(listener.owner.activity, "\u8054\u7F51\u5931\u8D25\uFF0C\u8BF7\u68C0\u67E5\u7F51\u7EDC", 0);
            return;
        } else {
            listener.owner.activity.toastHelper.showMessage(listener.owner.activity, "\u4ECE\u7F51\u7AD9\u4E66\u67B6\u4E2D\u5220\u9664\u5931\u8D25", 0);
            return;
        }
    }
}
