/*
 * One click handler shared by the top bar, the drawer, the more-menu, the category menu, the
 * search panel and a guide button, choosing its action by the clicked view's id. Ids are tested in
 * order and only the first match runs. Each branch calls into the activity or its
 * bookListController, and the more-menu and category-menu items first dismiss their popup and then
 * act. A view with any other id does nothing.
 */
package com.jaltelio.QDReader.ui.GroupActivity;

import android.graphics.Rect;
import android.view.View;

import com.jaltelio.QDReader.util.DialogHelper;
import com.jaltelio.QDReader.model.ShelfCategoryItem;
import com.jaltelio.QDReader_C1460788.R;

final class ToolbarClickListener
  implements View.OnClickListener
{
  final BooksViewActivity activity;

  ToolbarClickListener(BooksViewActivity paramBooksViewActivity)
  {
    this.activity = paramBooksViewActivity;
  }

  @Override
  public final void onClick(View paramView)
  {
    if (paramView.getId() == R.id.main_top_more)
    {
      this.activity.showMoreMenu();
    }
    else if (paramView.getId() == R.id.main_top_search)
    {
      // In edit mode the search button returns to the main view instead of opening the search
      // panel.
      if (this.activity.bookListController.isEditing())
        this.activity.resetToMainView();
      else
        this.activity.showSearchPanel();
    }
    else if (paramView.getId() == R.id.main_top_textview)
    {
      Rect localRect = new Rect();
      this.activity.getParent().getWindow().getDecorView().getWindowVisibleDisplayFrame(localRect);
      String str = "\u5de6\u8fb9\u7684\u65f6\u5019\u635e\u5230\u7684\u901a\u77e5\u680f\u9ad8\u5ea6:" + localRect.top;
      // Tapping the title closes the drawer when it is open and opens it otherwise.
      if (this.activity.slidingPaneLayout.isDrawerOpen())
        this.activity.slidingPaneLayout.closeDrawer();
      else
        this.activity.slidingPaneLayout.openDrawer();
    }
    else if ((paramView.getId() == R.id.left_drawer_img) || (paramView.getId() == R.id.left_drawer_nickname))
    {
      // Drawer avatar and nickname clicks are not handled here.
    }
    else if (paramView.getId() == R.id.booksview_activity_drawer_addcategory)
    {
      this.activity.showRenameCategoryDialog();
    }
    else if (paramView.getId() == R.id.booksview_activity_drawer_import)
    {
      this.activity.bookListController.openCurrentCategory();
    }
    else if (paramView.getId() == R.id.left_drawer_expand)
    {
      // This branch only shows a toast and changes no state.
      this.activity.toastHelper.showMessage(this.activity, "\u6269\u5bb9\u4e66\u67b6", 0);
    }
    else if (paramView.getId() == R.id.booksview_activity_more_swtich)
    {
      // Every more-menu item dismisses moreMenuPopup before running its own action.
      DialogHelper.dismiss(this.activity.moreMenuPopup);
      this.activity.toggleListType();
    }
    else if (paramView.getId() == R.id.booksview_activity_more_sync)
    {
      DialogHelper.dismiss(this.activity.moreMenuPopup);
      // Sync calls refreshCurrentChildren on the controller rather than reloading every category.
      this.activity.bookListController.refreshCurrentChildren();
    }
    else if (paramView.getId() == R.id.booksview_activity_more_batch)
    {
      DialogHelper.dismiss(this.activity.moreMenuPopup);
      this.activity.showMainView();
    }
    else if (paramView.getId() == R.id.booksview_activity_more_sort)
    {
      DialogHelper.dismiss(this.activity.moreMenuPopup);
      this.activity.showSortDialog();
    }
    else if (paramView.getId() == R.id.booksview_activity_category_menu_rename)
    {
      DialogHelper.dismiss(this.activity.categoryMenuPopup);
      // The tapped view's tag must hold the ShelfCategoryItem the menu was opened for. Any other tag
      // type throws ClassCastException.
      this.activity.renameCategory((ShelfCategoryItem)paramView.getTag());
    }
    else if (paramView.getId() == R.id.booksview_activity_category_menu_delete)
    {
      // As with rename, the tag must hold the ShelfCategoryItem, which is passed to
      // confirmDeleteCategory.
      DialogHelper.dismiss(this.activity.categoryMenuPopup);
      this.activity.confirmDeleteCategory((ShelfCategoryItem)paramView.getTag());
    }
    else if (paramView.getId() == R.id.main_top_cancel)
    {
      // Cancel both hides the search panel and returns to the main view, the same reset the search
      // button uses in edit mode.
      this.activity.hideSearchPanel();
      this.activity.resetToMainView();
    }
    else if (paramView.getId() == R.id.booksview_activity_search_close)
    {
      // Close only clears the text in the search box.
      this.activity.searchEditText.setText("");
    }
    else if (paramView.getId() == R.id.bookstore_popupwindow_click_btn)
    {
      // The same drawer toggle as the title, run after the guide closes.
      this.activity.dismissGuidePopupOne();
      if (this.activity.slidingPaneLayout.isDrawerOpen())
        this.activity.slidingPaneLayout.closeDrawer();
      else
        this.activity.slidingPaneLayout.openDrawer();
    }
  }
}
