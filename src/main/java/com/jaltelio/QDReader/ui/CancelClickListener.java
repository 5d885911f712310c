package com.jaltelio.QDReader.ui;

import android.content.DialogInterface;

/**
 * Dialog click listener that keeps a reference to the owning BookShelfManager.
 */
final class CancelClickListener implements DialogInterface.OnClickListener {
	final BookShelfManager shelf;

	CancelClickListener(final BookShelfManager shelf) {
		this.shelf = shelf;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
	}
}
