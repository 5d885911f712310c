/*
 * A Runnable that shows a dialog with the given message and one confirm button.
 */
package com.jaltelio.QDReader.ui;

import android.app.AlertDialog;

/**
 * Posted by BuyActivity.showMessage: a dialog with the message and one confirm button.
 */
final class ChapterBuyHelper implements Runnable {
	final BuyActivity activity;
	private final String message;

	static BuyActivity getActivity(ChapterBuyHelper helper) {
		return helper.activity;
	}

	ChapterBuyHelper(BuyActivity activity, String message) {
		this.activity = activity;
		this.message = message;
	}

	@Override
	public final void run() {
		// Skipped once the activity is finishing, since its window may already be gone.
		if (!activity.isFinishing()) {
			new AlertDialog.Builder(activity).setTitle("提示").setMessage(message)
					.setPositiveButton("确认", new ConfirmDialogListener(this, message)).show();
		}
	}
}
