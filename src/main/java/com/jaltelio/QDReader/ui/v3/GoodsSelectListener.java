/*
 * Spinner selection listener for the charge screen: each pick records the position and the goods
 * id, then shows that entry's amount in red through Html.fromHtml.
 */
package com.jaltelio.QDReader.ui.v3;

import android.text.Html;
import android.view.View;
import android.widget.AdapterView;

/**
 * The picked goods becomes the one ordered, and its points are shown.
 */
final class GoodsSelectListener implements AdapterView.OnItemSelectedListener {
	final MessageChargeActivity activity;

	GoodsSelectListener(MessageChargeActivity activity) {
		this.activity = activity;
	}

	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		activity.selectedIndex = position;
		// The goods id and the amount come from goodsNames and goodsAmounts at the same position,
		// so both lists follow the spinner's order.
		activity.goodsId = (String) activity.goodsNames.get(position);
		activity.priceText.setText(Html.fromHtml("充值起点币: <font color='red'>" + activity.goodsAmounts.get(position) + "</font>起点币"));
	}

	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
