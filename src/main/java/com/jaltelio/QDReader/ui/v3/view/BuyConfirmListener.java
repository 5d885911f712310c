/*
 * Confirming the dialog ignores which button was pressed and passes the unit id string captured at
 * construction to BuyUnitView.submitBuy.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.DialogInterface;

final class BuyConfirmListener implements DialogInterface.OnClickListener {
	final BuyUnitView view;
	private final String unitIds;

	BuyConfirmListener(BuyUnitView view, String unitIds) {
		this.view = view;
		this.unitIds = unitIds;
	}

	public final void onClick(DialogInterface dialog, int which) {
		BuyUnitView.submitBuy(view, unitIds);
	}
}
