package com.jaltelio.QDReader.ui.v3.view;

import com.jaltelio.QDReader.ui.dialog.ColorPickerListener;

/**
 * The colour picked for the text (isNightPending) or for the background.
 */
final class ColorPickListener implements ColorPickerListener {
	final ReadView owner;

	ColorPickListener(ReadView owner) {
		this.owner = owner;
	}

	@Override
	public final void onColorSelected(int color) {
		owner.changeBackground(owner.isNightPending, color);
	}
}
