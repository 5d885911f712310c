package com.jaltelio.QDReader.ui;

/**
 * Run after a new login from the chapter buy screen: loads its data again.
 */
final class BuyChapterLoginHandler implements ActionCallback {
	final BuyChapterHandler handler;

	BuyChapterLoginHandler(BuyChapterHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void execute() {
		BuyChapterActivity.reloadCheckStates(BuyChapterHandler.getActivity(handler));
	}
}
