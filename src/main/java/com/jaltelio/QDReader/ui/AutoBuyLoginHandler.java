package com.jaltelio.QDReader.ui;

/**
 * Run after a new login from the auto-subscribe list: loads it again.
 */
final class AutoBuyLoginHandler implements ActionCallback {
	final AutoBuyHandler handler;

	AutoBuyLoginHandler(AutoBuyHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void execute() {
		AutoBuyActivity.reloadAutoBuy(AutoBuyHandler.getActivity(handler));
	}
}
