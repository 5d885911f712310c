/*
 * Uses each choice's plan JSON, stored in the view tag, to check only the tapped button and to
 * rewrite the price, balance, shortfall note and OK label. ExtendMonthBagClickListener later reads
 * the checked choice.
 */
package com.jaltelio.QDReader.ui.v3;

import android.text.Html;
import android.view.View;
import android.widget.RadioButton;

import org.json.JSONObject;

/**
 * Makes the extend choices one single-choice group and shows the picked choice's price against
 * the balance.
 */
final class ExtendMonthBagOptionListener implements View.OnClickListener {
	final ExtendMonthBagActivity activity;

	ExtendMonthBagOptionListener(ExtendMonthBagActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		// Unchecks every other button, so the buttons act as one group even though they are not in
		// a RadioGroup.
		for (int i = 0; i < activity.optionButtons.size(); i++) {
			RadioButton optionButton = (RadioButton) activity.optionButtons.get(i);
			optionButton.setChecked(optionButton == view);
		}
		// A plan without Price counts as 0, which never exceeds the balance.
		int price = ((JSONObject) view.getTag()).optInt("Price", 0);
		activity.priceText.setText(Html.fromHtml("所需：<font color='red'>" + price + "</font> 点"));
		activity.balanceText.setText(Html.fromHtml("余额：<font color='red'>" + activity.balance + "</font> 点"));
		// With a balance of 80 and a price of 100, the note shows and OK reads "充值". At 100
		// against 100, the note is hidden and OK reads "确定".
		activity.otherText.setVisibility(activity.balance < price ? View.VISIBLE : View.GONE);
		activity.otherText.setText("起点币不足,请先充值");
		activity.okButton.setText(activity.balance < price ? "充值" : "确定");
	}
}
