package com.jaltelio.QDReader.ui.v3.view;

import android.content.DialogInterface;

/**
 * The four choices of "buy the next chapters": 10, 20, 50 or 100 of them.
 */
final class BuyForwardItemListener implements DialogInterface.OnClickListener {
	private static final int[] COUNTS = { 10, 20, 50, 100 };
	final BuyChapterView view;

	BuyForwardItemListener(BuyChapterView view) {
		this.view = view;
	}

	public final void onClick(DialogInterface dialog, int which) {
		BuyChapterView.showBuyForwardConfirm(view, COUNTS[which]);
	}
}
