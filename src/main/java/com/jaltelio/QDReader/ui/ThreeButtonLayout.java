package com.jaltelio.QDReader.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * The colour picker of the colour dialog: a preview of the colour over three bars for its red,
 * green and blue.
 */
final class ThreeButtonLayout extends LinearLayout {
	private final View preview;
	private final SeekBar[] bars = new SeekBar[3];

	ThreeButtonLayout(Context context, DialogCallback callback, int color) {
		super(context);
		setOrientation(VERTICAL);
		preview = new View(context);
		addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, 80));
		for (int i = 0; i < 3; i++) {
			bars[i] = new SeekBar(context);
			bars[i].setMax(255);
			addView(bars[i], new LayoutParams(600, LayoutParams.WRAP_CONTENT));
		}
		setColor(color);
		for (SeekBar bar : bars) {
			bar.setOnSeekBarChangeListener(callback);
		}
	}

	final int getColor() {
		return Color.rgb(bars[0].getProgress(), bars[1].getProgress(), bars[2].getProgress());
	}

	final void setColor(int color) {
		bars[0].setProgress(Color.red(color));
		bars[1].setProgress(Color.green(color));
		bars[2].setProgress(Color.blue(color));
		showColor();
	}

	final void showColor() {
		preview.setBackgroundColor(getColor());
	}
}
