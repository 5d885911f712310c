package com.jaltelio.QDReader.ui.view;

import android.view.View;

import com.jaltelio.QDReader.model.ShelfCategoryItem;

final class CategoryTabClickListener implements View.OnClickListener {
    final BookListController outer;

    CategoryTabClickListener(BookListController bookListController) {
        this.outer = bookListController;
    }

    @Override
    public final void onClick(View view) {
        this.outer.updateCategoryTabs();
        int i = ((ShelfCategoryItem) view.getTag()).status;
        // The tag must be a ShelfCategoryItem held in categories; otherwise indexOf yields -1 and that
        // is passed on.
        int indexOf = this.outer.categories.indexOf((ShelfCategoryItem) view.getTag());
        this.outer.setCurrentCategory(indexOf);
    }
}
