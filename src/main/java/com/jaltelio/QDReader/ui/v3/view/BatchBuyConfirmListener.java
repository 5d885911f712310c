/*
 * Dialog button listener that passes its chapter id string to BuyChapterView.submitBuy with mode 3
 * and 0 as the second value.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.DialogInterface;

/**
 * Buys the checked chapters (mode 3).
 */
final class BatchBuyConfirmListener implements DialogInterface.OnClickListener {
	final BuyChapterView view;
	private final String chapterIds;

	BatchBuyConfirmListener(BuyChapterView view, String chapterIds) {
		this.view = view;
		this.chapterIds = chapterIds;
	}

	public final void onClick(DialogInterface dialog, int which) {
		BuyChapterView.submitBuy(view, 3, 0, chapterIds);
	}
}
