package com.jaltelio.QDReader.ui.v3.view;

import android.content.DialogInterface;

/**
 * Buys the next count chapters from the current one (mode 2).
 */
final class BuyForwardConfirmListener implements DialogInterface.OnClickListener {
	final BuyChapterView view;
	private final int count;

	BuyForwardConfirmListener(BuyChapterView view, int count) {
		this.view = view;
		this.count = count;
	}

	public final void onClick(DialogInterface dialog, int which) {
		BuyChapterView.submitBuy(view, 2, count, String.valueOf(view.activity.chapterId));
	}
}
