package com.jaltelio.QDReader.ui.view;

import android.view.KeyEvent;
import android.view.View;

final class FilterKeyListener
  implements View.OnKeyListener
{
  final CategoryFilterView filterView;
  private final BookStoreCategoryPopup popup;

  FilterKeyListener(CategoryFilterView paramCategoryFilterView, BookStoreCategoryPopup paramBookStoreCategoryPopup)
  {
    this.filterView = paramCategoryFilterView;
    this.popup = paramBookStoreCategoryPopup;
  }

  @Override
  public final boolean onKey(View paramView, int paramInt, KeyEvent paramKeyEvent)
  {
    boolean bool;
    // Key code 4 is the back key and is always consumed; while the popup shows, the label is reset
    // and a changed filter applied.
    if (paramInt == 4)
    {
      if ((CategoryFilterView.popupWindow != null) && (CategoryFilterView.popupWindow.isShowing()))
      {
        this.filterView.filterButton.setText("筛选");
        if (this.popup.changed)
          this.filterView.applyFilter();
      }
      bool = true;
    }
    else
    {
      bool = false;
    }
    return bool;
  }
}
