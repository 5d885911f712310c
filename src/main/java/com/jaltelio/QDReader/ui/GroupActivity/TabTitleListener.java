/*
 * Page change listener that shows the selected category's name as the activity's title and records
 * the position as currentPosition.
 */
package com.jaltelio.QDReader.ui.GroupActivity;

import com.jaltelio.QDReader.model.ShelfCategoryItem;
import com.jaltelio.QDReader.ui.view.PageSelectListener;

final class TabTitleListener
  implements PageSelectListener
{
  final BooksViewActivity activity;

  TabTitleListener(BooksViewActivity paramBooksViewActivity)
  {
    this.activity = paramBooksViewActivity;
  }

  @Override
  public final void onPositionChanged(int paramInt)
  {
    // booksViewScreen 0 indexes categoryList and any other value indexes localCategoryList, so the
    // position must be valid for that list.
    if (this.activity.booksViewScreen == 0)
    {
      ShelfCategoryItem localCategoryItem22 = (ShelfCategoryItem)this.activity.categoryList.get(paramInt);
      this.activity.titleView.setText(localCategoryItem22.name);
    }
    else
    {
      ShelfCategoryItem localCategoryItem21 = (ShelfCategoryItem)this.activity.localCategoryList.get(paramInt);
      this.activity.titleView.setText(localCategoryItem21.name);
    }
    // currentPosition is set only after the title. An out-of-range position throws from get and
    // leaves both the title and currentPosition unchanged.
    this.activity.currentPosition = paramInt;
  }
}
