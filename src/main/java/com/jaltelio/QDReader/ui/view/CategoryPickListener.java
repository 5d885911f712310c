/*
 * Handles a pick in the category dialog: the chosen category's id is written to the book, saved
 * through the activity's data access, the categories are reloaded, the dialog is dismissed and a
 * short toast confirms the change.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.DialogInterface;

import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.model.ShelfCategoryItem;

import java.util.ArrayList;

final class CategoryPickListener implements DialogInterface.OnClickListener {
    private final ArrayList categories;
    final BookListController outer;
    private final BookItem book;

    CategoryPickListener(BookListController bookListController, ArrayList arrayList, BookItem bookItem) {
        this.outer = bookListController;
        this.categories = arrayList;
        this.book = bookItem;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // i is the tapped row index, so the dialog's rows must be in the same order as the
        // categories list.
        ShelfCategoryItem categoryItem2 = (ShelfCategoryItem) this.categories.get(i);
        this.book.categoryId = categoryItem2.id;
        this.outer.activity.getDataAccess().updateBook(this.book);
        this.outer.activity.loadCategories();
        com.jaltelio.QDReader.util.DialogHelper.dismiss(dialogInterface);
        this.outer.activity.toastHelper.showMessage(this.outer.activity, "已修改", 0);
    }
}
