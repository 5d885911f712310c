/*
 * Confirming the dialog calls BuyChapterView.submitBuy in mode 1 with count 0 and an empty chapter
 * id string.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.DialogInterface;

/**
 * Buys all chapters of the book (mode 1).
 */
final class BuyAllConfirmListener implements DialogInterface.OnClickListener {
	final BuyChapterView view;

	BuyAllConfirmListener(BuyChapterView view) {
		this.view = view;
	}

	public final void onClick(DialogInterface dialog, int which) {
		BuyChapterView.submitBuy(view, 1, 0, "");
	}
}
