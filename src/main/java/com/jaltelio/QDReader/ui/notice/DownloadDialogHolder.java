/*
 * Builds a single full-width centred TextView at text size 20, and setFontSize rewrites its label
 * each time the size changes.
 */
package com.jaltelio.QDReader.ui.notice;

import android.app.Activity;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Content of DialogHost.showFontSizePopup: shows the font size being set.
 */
public final class DownloadDialogHolder extends LinearLayout {
	private final TextView sizeText;

	public DownloadDialogHolder(Activity activity) {
		super(activity);
		sizeText = new TextView(activity);
		sizeText.setGravity(Gravity.CENTER);
		sizeText.setTextSize(20);
		addView(sizeText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public final void setFontSize(float fontSize) {
		// The cast drops the fraction rather than rounding, so 15.9 shows as "字号 15".
		sizeText.setText("字号 " + (int) fontSize);
	}
}
