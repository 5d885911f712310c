package com.jaltelio.QDReader.ui.view;

import android.view.MotionEvent;
import android.view.View;

import com.jaltelio.QDReader.util.DialogHelper;

 final class DropdownTouchListener
  implements View.OnTouchListener
{
  final CategoryFilterView owner;
  private final BookStoreCategoryPopup state;

  DropdownTouchListener(CategoryFilterView filterView, BookStoreCategoryPopup popup)
  {
    this.owner = filterView;
    this.state = popup;
  }

  // A touch outside the popup area closes the popup and reloads if the filter changed
  public final boolean onTouch(View view, MotionEvent event)
  {
    // A press counts as outside when its y is above visibleRect.bottom or
    // lower than the popup height below it.
    if (event.getAction() == MotionEvent.ACTION_DOWN)
      if ((event.getY() < this.owner.visibleRect.bottom) || (event.getY() > this.owner.visibleRect.bottom + this.state.popupView.getHeight()))
        if ((CategoryFilterView.popupWindow != null) && (CategoryFilterView.popupWindow.isShowing()))
        {
          DialogHelper.dismiss(CategoryFilterView.popupWindow);
          this.owner.filterLabel.setText("筛选");
          if (this.state.initialized)
            this.owner.reload();
        }
    // Returning false leaves the touch unconsumed.
    return false;
  }
}
