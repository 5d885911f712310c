package com.jaltelio.QDReader.ui.view;

import android.content.DialogInterface;

import com.jaltelio.QDReader.model.BookCategory;
import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.util.DialogHelper;

import java.util.ArrayList;

/**
 * Moves every book in owner.categories into the category chosen from items.
 */
final class MoveToCategoryClickListener implements DialogInterface.OnClickListener {
    private final ArrayList items;
    final BookShelfManager owner;

    MoveToCategoryClickListener(BookShelfManager manager, ArrayList arraylist) {
        owner = manager;
        items = arraylist;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        DialogHelper.dismiss(dialoginterface);
        // i indexes items, so items must list the dialog's entries in the same order; an index out
        // of range makes get throw.
        BookCategory category = (BookCategory)items.get(i);
        for (int j = 0; j < owner.categories.size(); j++) {
            BookItem book = (BookItem)owner.categories.get(j);
            book.categoryId = category.id;
        }

        owner.activity.updateCategoryTabs().refreshCategories(owner.categories);
        owner.activity.refreshCurrentChildren();
        owner.activity.refreshCurrentView();
    }
}
