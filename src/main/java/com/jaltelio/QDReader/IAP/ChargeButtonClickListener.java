/*
 * Handles taps on the six fixed-amount buttons in IapView's header. Each button id maps to a
 * preference key, and the pay code stored under that key becomes the static product code. An order
 * is then placed with the view's purchase listener, and the returned id is stored as the static
 * order id. The product code must be set before placeOrder, because placeOrder reads it.
 */
package com.jaltelio.QDReader.IAP;

import android.view.View;

import com.jaltelio.QDReader_C1460788.R;

final class ChargeButtonClickListener implements View.OnClickListener {
	final IapView layout;

	ChargeButtonClickListener(IapView layout) {
		super();
		this.layout = layout;
	}

	@Override
	public final void onClick(View v) {
		// The key strings must match the ones the IapView constructor writes; an unknown key
		// yields a null code. Views with other ids do nothing.
		switch (v.getId()) {
		case R.id.one_point_five_yuan_btn:
			IapView.setProductCode(IapView.getSavedCode(this.layout,
					"ONE POINT FIVE"));
			IapView.setOrderId(IapView.placeOrder(this.layout.activity,
					IapView.getPurchaseListener(this.layout)));
			break;
		case R.id.three_yuan_btn:
			IapView.setProductCode(IapView.getSavedCode(this.layout, "THREE"));
			IapView.setOrderId(IapView.placeOrder(this.layout.activity,
					IapView.getPurchaseListener(this.layout)));
			break;
		case R.id.four_point_five_yuan_btn:
			IapView.setProductCode(IapView.getSavedCode(this.layout,
					"FOUR POINT FIVE"));
			IapView.setOrderId(IapView.placeOrder(this.layout.activity,
					IapView.getPurchaseListener(this.layout)));
			break;
		case R.id.seven_point_five_yuan_btn:
			IapView.setProductCode(IapView.getSavedCode(this.layout,
					"SEVEN POINT FIVE"));
			IapView.setOrderId(IapView.placeOrder(this.layout.activity,
					IapView.getPurchaseListener(this.layout)));
			break;
		case R.id.fifteen_yuan_btn:
			IapView.setProductCode(IapView.getSavedCode(this.layout, "FIFTEEN"));
			IapView.setOrderId(IapView.placeOrder(this.layout.activity, IapView.getPurchaseListener(this.layout)));
			break;
		case R.id.thirty_yuan_btn:
			IapView.setProductCode(IapView.getSavedCode(this.layout, "THIRTY"));
			IapView.setOrderId(IapView.placeOrder(this.layout.activity, IapView.getPurchaseListener(this.layout)));
			break;
		}
	}
}
