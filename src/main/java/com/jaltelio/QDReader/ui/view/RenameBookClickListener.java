package com.jaltelio.QDReader.ui.view;

import android.content.DialogInterface;
import android.widget.EditText;

import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.util.DialogHelper;

/**
 * Confirms the rename dialog. The typed text is stored unchecked, even if empty, and saved before
 * the shelf list is refreshed.
 */
final class RenameBookClickListener implements DialogInterface.OnClickListener {
    private final BookItem book;
    private final EditText editText;
    final BookShelfManager owner;

    RenameBookClickListener(BookShelfManager manager, BookItem bookItem, EditText edittext) {
        owner = manager;
        book = bookItem;
        editText = edittext;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        book.name = editText.getText().toString();
        owner.activity.updateCategoryTabs().updateBook(book);
        owner.refreshBookList();
        DialogHelper.dismiss(dialoginterface);
        owner.activity.isEditing.showToast(owner.activity, "\u5DF2\u4FEE\u6539", 0);
    }
}
