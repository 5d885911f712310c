package com.jaltelio.QDReader.ui.notice;

import android.app.Activity;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Content of DialogHost.showFontSizePopup: shows the font size being set.
 */
public final class DownloadDialogHolder extends TextView {
	public DownloadDialogHolder(Activity activity) {
		super(activity);
		setGravity(Gravity.CENTER);
		setTextSize(20);
	}

	public final void setFontSize(float fontSize) {
		setText("字号 " + (int) fontSize);
	}
}
