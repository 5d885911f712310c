package com.jaltelio.QDReader.ui.v3;

import android.widget.SeekBar;

/**
 * Shows the size the seekbar stands at (progress 0..80 = sizes 12..92) and keeps it for the
 * confirm button.
 */
final class FontSizeSeekListener implements SeekBar.OnSeekBarChangeListener {
	final ReadStyleActivity activity;

	FontSizeSeekListener(ReadStyleActivity activity) {
		this.activity = activity;
	}

	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		activity.fontSizeSetting = String.valueOf(progress + 12);
		activity.fontSizeTextView.setText("字体大小：" + activity.fontSizeSetting);
	}

	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	public final void onStopTrackingTouch(SeekBar seekBar) {
	}
}
