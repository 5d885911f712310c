/*
 * Confirms deleting one book. If the checkbox is ticked, a book of type "qd" is removed from the
 * online shelf on a background thread; any other book has its file deleted. In every case
 * BookShelfManager.deleteBookFiles runs, categories are refreshed, the dialog is closed and a
 * toast is shown.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.model.BookShelfManager;
import com.jaltelio.QDReader.util.DialogHelper;

import java.io.File;

final class DeleteBookClickListener implements DialogInterface.OnClickListener {
    private final BookItem book;
    private final CheckBox checkBox;
    final BookListController owner;

    DeleteBookClickListener(BookListController manager, CheckBox checkbox, BookItem bookItem) {
        owner = manager;
        checkBox = checkbox;
        book = bookItem;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        if (checkBox.isChecked()) {
            // Site books are removed from the online shelf, local books from the disk
            if (book.fileType.equalsIgnoreCase("qd")) {
                // The network removal runs in the background and shows its own toast, so the steps
                // below go on without waiting for it. The final toast can appear before the server
                // answers.
                owner.activity.runInBackground(new DeleteFromShelfTask(this, book));
                owner.activity.trackEvent("", "", "", "DeleteBookCase", String.valueOf(book.bookId), String.valueOf(owner.activity.app.getQDUserId()));
            } else {
                File file = new File(book.filePath);
                try {
                    // The boolean result of delete is ignored; only a thrown exception is printed.
                    file.delete();
                }
                	catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }
        // Runs whether or not the checkbox is ticked; the checkbox only decides whether the online
        // copy or the file is removed as well.
        BookShelfManager.deleteBookFiles(book, owner.activity.getDataAccess());
        owner.refreshCategories();
        // The guard lets onClick also be called with a null dialog.
        if (dialoginterface != null) {
            DialogHelper.dismiss(dialoginterface);
        }
        owner.activity.toastHelper.showMessage(owner.activity, "\u5DF2\u5220\u9664", 0);
    }
}
