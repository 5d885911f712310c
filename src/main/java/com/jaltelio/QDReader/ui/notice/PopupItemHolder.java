package com.jaltelio.QDReader.ui.notice;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Content of DialogHost.showPopup, a bottom popup with no items of its own.
 */
public final class PopupItemHolder extends LinearLayout {
	public PopupItemHolder(Activity activity) {
		super(activity);
		setOrientation(VERTICAL);
	}
}
