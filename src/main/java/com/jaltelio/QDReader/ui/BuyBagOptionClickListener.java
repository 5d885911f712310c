/*
 * Handles a tap on one rental-option radio button. It resets every button to the unselected look,
 * marks the tapped one as selected, and fills the rent info panel from the JSONObject stored as
 * that button's tag. It compares that JSON's Price with the activity's balance to pick between a
 * top-up prompt and a confirm button, and records the choice in isLoaded.
 */
package com.jaltelio.QDReader.ui;

import android.text.Html;
import android.view.View;
import android.widget.RadioButton;

import com.jaltelio.QDReader_C1460788.R;

import org.json.JSONObject;

final class BuyBagOptionClickListener implements android.view.View.OnClickListener {
	BuyBagOptionClickListener(BuyBagActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.rentInfoLayout.setVisibility(View.VISIBLE);
		// Clearing all buttons first leaves only the tapped one highlighted with its selected
		// background.
		for (int j = 0; j < activity.radioButtons.size(); j++) {
			((RadioButton) activity.radioButtons.get(j)).setChecked(false);
			((RadioButton) activity.radioButtons.get(j)).setBackgroundDrawable(activity.getResources().getDrawable(
				R.drawable.v3_rent_month_radio_bg_unselect));
			((RadioButton) activity.radioButtons.get(j)).setPadding(activity.dpToPx(40.0F), activity.dpToPx(5.0F),
				activity.dpToPx(5.0F), activity.dpToPx(5.0F));
		}

		// The loop above has already unchecked every button in the list, so a tapped button from
		// that list ends up checked here.
		if (((RadioButton) v).isChecked()) {
			((RadioButton) v).setChecked(false);
		} else {
			((RadioButton) v).setChecked(true);
		}
		((RadioButton) v).setBackgroundDrawable(activity.getResources().getDrawable(
			R.drawable.v3_rent_month_radio_bg_selected));
		((RadioButton) v).setPadding(activity.dpToPx(40.0F), activity.dpToPx(5.0F), activity.dpToPx(5.0F), activity.dpToPx(5.0F));

		JSONObject json1 = (JSONObject) ((RadioButton) v).getTag();
		// A missing Price reads as 0, and the same default feeds the balance check below.
		activity.rentPriceText.setText(Html.fromHtml("需消费：<font color='red'>" + json1.optInt("Price", 0) + "</font> 点"));
		int n = json1.optInt("Price", 0);
		activity.rentDuringTimeText.setText(Html.fromHtml("租期：<font color='red'>" + "30" + "</font> 天"));
		activity.rentBalanceText.setText(Html.fromHtml("账户余额：<font color='red'>" + activity.balance + "</font> 点"));

		String str1 = "cost == " + n;
		// isLoaded true marks the short-balance case. With balance 80 and Price 100 the top-up
		// text shows; with balance 100 and Price 100 the confirm button shows.
		if (activity.balance < n) {
			activity.isLoaded = true;
			activity.rentOtherText.setVisibility(View.VISIBLE);
			activity.rentOtherText.setText("书币不足,请先充值");
			activity.okButton.setText("充值");
		} else {
			activity.isLoaded = false;
			activity.rentOtherText.setVisibility(View.GONE);
			activity.okButton.setText("确定");
		}
	}

	final BuyBagActivity activity;
}
