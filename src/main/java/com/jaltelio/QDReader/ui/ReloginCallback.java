package com.jaltelio.QDReader.ui;

/**
 * Run after a new login from the buy screen: loads the buy info again.
 */
final class ReloginCallback implements ActionCallback {
	final BuyActivity activity;

	ReloginCallback(BuyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void execute() {
		activity.loadBuyInfo();
	}
}
