package com.jaltelio.QDReader.ui.v3;

import android.text.Html;
import android.view.View;
import android.widget.RadioButton;

import org.json.JSONObject;

/**
 * Makes the rent choices one single-choice group and shows the picked choice's price against the
 * balance; when the balance is short the OK button turns into a charge button.
 */
final class RentRadioClickListener implements View.OnClickListener {
	final RentMonthActivity activity;

	RentRadioClickListener(RentMonthActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		for (int i = 0; i < activity.radioButtons.size(); i++) {
			RadioButton radioButton = (RadioButton) activity.radioButtons.get(i);
			radioButton.setChecked(radioButton == view);
		}
		Object choice = view.getTag();
		int price = choice instanceof RentBagItem ? ((RentBagItem) choice).price : ((JSONObject) choice).optInt("Price", 0);
		activity.rentPriceText.setText(Html.fromHtml("所需：<font color='red'>" + price + "</font> 点"));
		activity.rentBalanceText.setText(Html.fromHtml("余额：<font color='red'>" + activity.balance + "</font> 点"));
		activity.rentBothFlag = activity.balance < price;
		activity.rentOtherText.setVisibility(activity.rentBothFlag ? View.VISIBLE : View.GONE);
		activity.rentOtherText.setText("起点币不足,请先充值");
		activity.rentOkBtn.setText(activity.rentBothFlag ? "充值" : "确定");
	}
}
