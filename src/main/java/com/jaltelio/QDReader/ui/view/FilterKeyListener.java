package com.jaltelio.QDReader.ui.view;

import android.view.KeyEvent;
import android.view.View;

import com.jaltelio.QDReader.util.DialogHelper;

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
    // Key code 4 is the back key and is always consumed; while the popup shows, it is closed, the label reset
    // and a changed filter applied.
    if (paramInt == 4)
    {
      if ((CategoryFilterView.popupWindow != null) && (CategoryFilterView.popupWindow.isShowing()))
      {
        DialogHelper.dismiss(CategoryFilterView.popupWindow);
        this.filterView.filterLabel.setText("筛选");
        if (this.popup.initialized)
          this.filterView.reload();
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
