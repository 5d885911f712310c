package com.jaltelio.QDReader.ui.GroupActivity;

import android.view.View;

import com.jaltelio.QDReader.model.ShelfCategoryItem;

final class CategoryItemClickListener
  implements View.OnClickListener
{
  final BooksViewActivity activity;

  CategoryItemClickListener(BooksViewActivity paramBooksViewActivity)
  {
    this.activity = paramBooksViewActivity;
  }

  @Override
  public final void onClick(View paramView)
  {
    // The clicked view's tag must be its ShelfCategoryItem, and the view anchors the category menu.
    ShelfCategoryItem localCategoryItem2 = (ShelfCategoryItem)paramView.getTag();
    this.activity.showCategoryMenu(paramView, localCategoryItem2);
  }
}
