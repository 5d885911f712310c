/*
 * Click handler for the recommend view's three navigation buttons that turns each button id into a
 * tab index for selectTab.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

import com.jaltelio.QDReader_C1460788.R;

final class RecommendTabClickListener implements View.OnClickListener {
	final BookStoreRecommendView tabsView;

	RecommendTabClickListener(final BookStoreRecommendView parent) {
		this.tabsView = parent;
	}

	@Override
	public final void onClick(View v) {
		// main, mm and wx map to tabs 0, 1 and 2. Any other id is ignored.
		switch (v.getId()) {
		case R.id.bookstore_recommend_nav_main:
			tabsView.selectTab(0);
			break;
		case R.id.bookstore_recommend_nav_mm:
			tabsView.selectTab(1);
			break;
		case R.id.bookstore_recommend_nav_wx:
			tabsView.selectTab(2);
			break;
		default:
			break;
		}
	}
}
