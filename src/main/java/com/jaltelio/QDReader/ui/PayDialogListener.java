/*
 * On click, loads the current price items into the activity's pick dialog and shows it. When no
 * dialog exists, the click does nothing.
 */
package com.jaltelio.QDReader.ui;

import android.view.View;

final class PayDialogListener implements android.view.View.OnClickListener {

	PayDialogListener(GameRechargeActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		if (GameRechargeActivity.getDialog(activity) != null)
		{
			GameRechargeActivity.getDialog(activity).setItems(GameRechargeActivity.getPriceItems(activity));
			GameRechargeActivity.getDialog(activity).show();
		}
	}

	final GameRechargeActivity activity;
}
