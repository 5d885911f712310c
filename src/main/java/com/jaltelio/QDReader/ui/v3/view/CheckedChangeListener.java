package com.jaltelio.QDReader.ui.v3.view;

import android.widget.CompoundButton;

import org.json.JSONObject;

/**
 * Checking a volume marks it for buying, flies the check into the bag and updates the price.
 */
final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	final BuyUnitView view;

	CheckedChangeListener(BuyUnitView view) {
		this.view = view;
	}

	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
		JSONObject unit = view.activity.chapterIds.optJSONObject(Integer.parseInt(button.getTag().toString()));
		try {
			unit.put("IsChecked", isChecked ? 1 : 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (isChecked) {
			BuyUnitView.playCheckAnimation(view, button);
		}
		BuyUnitView.refreshPrice(view);
		view.unitAdapter.notifyDataSetChanged();
	}
}
