package com.jaltelio.QDReader.ui;

import android.content.DialogInterface;
import android.view.View;

/**
 * OK on the buy-all prompt: shows the loading layout and buys every chapter (type 1).
 */
final class ConfirmBuyAllListener implements DialogInterface.OnClickListener {
	final BuyChapterActivity activity;

	ConfirmBuyAllListener(BuyChapterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.loadingLayout.setVisibility(View.VISIBLE);
		activity.contentLayout.setVisibility(View.GONE);
		BuyChapterActivity.startBuyThread(activity, 1, 0, "");
	}
}
