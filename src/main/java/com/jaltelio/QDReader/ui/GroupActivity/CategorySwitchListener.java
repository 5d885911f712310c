package com.jaltelio.QDReader.ui.GroupActivity;

import android.view.View;

import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader.model.ShelfCategoryItem;
import com.jaltelio.QDReader.ui.view.BookListController;

final class CategorySwitchListener
  implements View.OnClickListener
{
  final BooksViewActivity activity;

  CategorySwitchListener(BooksViewActivity paramBooksViewActivity)
  {
    this.activity = paramBooksViewActivity;
  }

  @Override
  public final void onClick(View paramView)
  {
    ShelfCategoryItem localCategoryItem2 = (ShelfCategoryItem)paramView.getTag();
    // A status of 0 means an online shelf (categoryList). The index is taken from the matching list before any
    // mode switch, and is -1 if the item is missing.
    int i = localCategoryItem2.status == 0 ? this.activity.categoryList.indexOf(localCategoryItem2)
        : this.activity.localCategoryList.indexOf(localCategoryItem2);
    // A mode change is saved, clears the list cache and gives the controller the other list before
    // the category is selected.
    if (this.activity.booksViewScreen != localCategoryItem2.status)
    {
      this.activity.booksViewScreen = localCategoryItem2.status;
      SettingsStore.putString(this.activity.getDataAccess(), "SettingBooksViewScreen", String.valueOf(this.activity.booksViewScreen));
      this.activity.bookListController.pendingItems = null;
      if (this.activity.booksViewScreen == 0)
        this.activity.bookListController.setCategoryData(this.activity.categoryList, this.activity.booksViewScreen, this.activity.listType, this.activity.sortField);
      else
        this.activity.bookListController.setCategoryData(this.activity.localCategoryList, this.activity.booksViewScreen, this.activity.listType, this.activity.sortField);
      // The other list's shelves get pages of their own.
      this.activity.bookListController.clearPager();
    }
    // Every pick reloads the pages' books, so books moved or synced since show on the picked shelf.
    this.activity.bookListController.refreshCategories();
    this.activity.bookListController.setCurrentCategory(i);
    // Any category tap closes the drawer.
    this.activity.slidingPaneLayout.closeDrawer();
  }
}
