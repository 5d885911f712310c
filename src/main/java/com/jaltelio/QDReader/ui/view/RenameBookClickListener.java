/*
 * Applies a rename typed in a dialog: the edited text becomes the book's name, the book is saved
 * through data access, the current view is refreshed, and the dialog closes with a toast.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.DialogInterface;
import android.widget.EditText;

import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.util.DialogHelper;

final class RenameBookClickListener implements DialogInterface.OnClickListener {
    private final BookItem book;
    private final EditText editText;
    final BookListController owner;

    RenameBookClickListener(BookListController manager, BookItem bookItem, EditText edittext) {
        owner = manager;
        book = bookItem;
        editText = edittext;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        // The text is used as typed, with no trimming or empty check, so an empty field gives the
        // book an empty name.
        book.bookName = editText.getText().toString();
        owner.activity.getDataAccess().updateBook(book);
        owner.refreshCurrentView();
        DialogHelper.dismiss(dialoginterface);
        owner.activity.toastHelper.showMessage(owner.activity, "\u5DF2\u4FEE\u6539", 0);
    }
}
