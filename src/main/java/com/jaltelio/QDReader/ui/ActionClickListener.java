package com.jaltelio.QDReader.ui;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader_C1460788.R;

import org.json.JSONObject;

/**
 * Buttons of the month-bag screen: back and cancel close it; OK opens the charge screen when the
 * balance is short, else buys the chosen bag (1) or extends the current one (2, offers with
 * AddAmount).
 */
final class ActionClickListener implements View.OnClickListener {
	final BuyBagActivity activity;

	ActionClickListener(BuyBagActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (view.getId() != R.id.rent_ok_btn) {
			activity.finish();
		} else if (activity.isLoaded) {
			Intent intent = new Intent(activity, ChargeMainActivity.class);
			intent.putExtra("Source", "BuyChapter");
			activity.startActivity(intent);
			activity.finish();
		} else {
			JSONObject bag = (JSONObject) BuyBagActivity.getSelectedBag(activity);
			if (bag != null && bag.optInt("TypeId", 0) != 0) {
				BuyBagActivity.submitOrder(activity, bag.has("AddAmount") ? 2 : 1, bag.optInt("TypeId", 0));
			}
		}
	}
}
