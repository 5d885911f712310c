/*
 * When a charge list row whose type is -1 is tapped, makes that item's pay code (kept in cover)
 * the current product code.
 */
package com.jaltelio.QDReader.IAP;

import android.view.View;
import android.widget.AdapterView;

import com.jaltelio.QDReader.model.ProductInfo;

final class ChargeItemClickListener implements AdapterView.OnItemClickListener {
	final IAP_ChargeView_List listView;

	ChargeItemClickListener(IAP_ChargeView_List listview) {
		listView = listview;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// The list has a header view at position 0, so row n maps to item n-1.
		int i = ((ProductInfo) this.listView.chargeItems.get(position - 1)).type;
		String s = ((ProductInfo) this.listView.chargeItems.get(position - 1)).cover;
		if (i == -1) {
			this.listView.iapView.setProductCode(s);
		}
	}
}
