package com.jaltelio.QDReader.ui.view;

import android.view.View;

/**
 * The "筛选" label and the conditions summary open the conditions popup, or close it while it
 * shows.
 */
final class FilterLabelClickListener implements View.OnClickListener {
	final CategoryFilterView filterView;

	FilterLabelClickListener(CategoryFilterView filterView) {
		this.filterView = filterView;
	}

	@Override
	public final void onClick(View view) {
		if (CategoryFilterView.popupWindow != null && CategoryFilterView.popupWindow.isShowing()) {
			filterView.dismissPopup();
		} else {
			filterView.showPopup();
		}
	}
}
