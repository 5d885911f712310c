package com.jaltelio.QDReader.ui;

import android.widget.SeekBar;

/**
 * Shows the colour in the colour dialog's preview while a bar moves.
 */
final class DialogCallback implements SeekBar.OnSeekBarChangeListener {
	final ThreeButtonDialog dialog;

	DialogCallback(ThreeButtonDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
		ThreeButtonDialog.getContent(dialog).showColor();
	}

	@Override
	public final void onStartTrackingTouch(SeekBar bar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar bar) {
	}
}
