package com.jaltelio.QDReader.ui;

import android.view.View;

import com.jaltelio.QDReader.ui.v3.view.BuyChapterView;
import com.jaltelio.QDReader.ui.v3.view.BuyUnitView;
import com.jaltelio.QDReader.ui.v3.view.RentUnitView;
import com.jaltelio.QDReader_C1460788.R;

/**
 * Buttons of the buy screen: back closes it; each tab shows the page of its kind (the page
 * listener then loads it and colours the tabs).
 */
final class ClickHandler implements View.OnClickListener {
	final BuyActivity activity;

	ClickHandler(BuyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		int id = view.getId();
		if (id == R.id.buy_back) {
			activity.finish();
			return;
		}
		for (int i = 0; i < activity.dragableSpace.getChildCount(); i++) {
			View page = activity.dragableSpace.getChildAt(i);
			if ((id == R.id.buy_unit_rent && page instanceof RentUnitView)
					|| (id == R.id.buy_unit_buy && page instanceof BuyUnitView)
					|| (id == R.id.buy_chapter_buy && page instanceof BuyChapterView)) {
				activity.dragableSpace.setCurrentScreen(i);
			}
		}
	}
}
