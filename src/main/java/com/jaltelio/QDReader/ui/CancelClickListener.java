package com.jaltelio.QDReader.ui;

import android.content.DialogInterface;
import android.view.View;

import com.jaltelio.QDReader.ui.bookpurchase.BookActionHelper;

/**
 * Cancel button that does nothing more than close: of a BookActionHelper dialog, or of an
 * ActionSheet, which it dismisses.
 */
public final class CancelClickListener implements DialogInterface.OnClickListener, View.OnClickListener {
	final BookActionHelper shelf;
	ActionSheet sheet;

	public CancelClickListener(final BookActionHelper shelf) {
		this.shelf = shelf;
	}

	CancelClickListener(final ActionSheet sheet) {
		this.shelf = null;
		this.sheet = sheet;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
	}

	@Override
	public final void onClick(final View view) {
		sheet.dismiss();
	}
}
