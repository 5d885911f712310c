/*
 * Any click only calls dismissPopup on the popup's filterParams.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener {
  final BookStoreCategoryPopup outer;
  
  ReloadClickListener(BookStoreCategoryPopup paramBookStoreCategoryPopup) {
      super();
    outer = paramBookStoreCategoryPopup;
  }
  
  @Override
  public final void onClick(View paramView) {
    outer.filterParams.dismissPopup();
  }
}
