package com.jaltelio.QDReader.ui;

import android.view.View;

/**
 * Sends the user to ChargeMainActivity to top up; with the pay-now label it orders the picked
 * package.
 */
final class ChargeButtonListener implements View.OnClickListener {

	ChargeButtonListener(GameRechargeActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		// Must match the exact literal that ChargeItemSelectListener sets. Any other text,
		// including the initial one, opens the top-up screen.
		if (!GameRechargeActivity.getPayButton(activity).getText().toString().equals("立即支付"))
			activity.openActivity(GameRechargeActivity.getContext(activity), ChargeMainActivity.class);
		else
			activity.runInBackground(new GameOrderTask(activity, GameRechargeActivity.getGoldBiText(activity).getText().toString()));
	}

	final GameRechargeActivity activity;
}
