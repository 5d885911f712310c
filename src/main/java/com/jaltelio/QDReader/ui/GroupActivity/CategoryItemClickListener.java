package com.jaltelio.QDReader.ui.GroupActivity;

import android.view.View;

import com.jaltelio.QDReader.model.CategoryItem2;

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
    // The clicked view's tag must be its CategoryItem2, and the view anchors the category menu.
    CategoryItem2 localCategoryItem2 = (CategoryItem2)paramView.getTag();
    this.activity.showCategoryMenu(paramView, localCategoryItem2);
  }
}
