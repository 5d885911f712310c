/*
 * Handles a pick in a category list dialog. It gives every selected book the chosen category's id,
 * saves them all with one updateBooks call, then refreshes the controller's children and view.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.DialogInterface;

import com.jaltelio.QDReader.model.ShelfCategoryItem;
import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.util.DialogHelper;

import java.util.ArrayList;

/**
 * Moves every book in owner.selectedBooks into the category chosen from items.
 */
final class MoveToCategoryClickListener implements DialogInterface.OnClickListener {
    private final ArrayList items;
    final BookListController owner;

    MoveToCategoryClickListener(BookListController manager, ArrayList arraylist) {
        owner = manager;
        items = arraylist;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        DialogHelper.dismiss(dialoginterface);
        // The clicked index picks the category from items, so items must be in the order the
        // dialog lists them; for example, the third entry assigns items.get(2).id.
        ShelfCategoryItem category = (ShelfCategoryItem)items.get(i);
        for (int j = 0; j < owner.selectedBooks.size(); j++) {
            BookItem book = (BookItem)owner.selectedBooks.get(j);
            book.categoryId = category.id;
        }

        // The books are changed in memory first and saved together here. With an empty selection
        // nothing is saved, but the refresh still runs.
        owner.activity.getDataAccess().updateBooks(owner.selectedBooks);
        owner.refreshCurrentChildren();
        owner.refreshCurrentView();
    }
}
