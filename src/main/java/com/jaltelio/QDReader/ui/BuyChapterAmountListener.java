/*
 * Turns the choice in a chapter-count dialog into a purchase. Items 0 to 3 map to 10, 20, 50 and
 * 100 chapters. The loading view then replaces the content, and startBuyThread runs with 2, that
 * amount and an empty string.
 */
package com.jaltelio.QDReader.ui;

import android.content.DialogInterface;
import android.view.View;

import com.jaltelio.QDReader.util.DialogHelper;

final class BuyChapterAmountListener implements android.content.DialogInterface.OnClickListener {
	BuyChapterAmountListener(BuyChapterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		int amount = 0;
		if (dialog != null) {
			DialogHelper.dismiss(dialog);
		}
		if (which == 0) {
			amount = 10;
		}
		if (which == 1) {
			amount = 20;
		}
		if (which == 2) {
			amount = 50;
		}
		if (which == 3) {
			amount = 100;
		}
		// Any other index leaves amount at 0, so only the dialog is closed.
		if (amount > 0) {
			activity.loadingLayout.setVisibility(View.VISIBLE);
			activity.contentLayout.setVisibility(View.GONE);
			BuyChapterActivity.startBuyThread(activity, 2, amount, "");
		}
	}

	final BuyChapterActivity activity;
}
