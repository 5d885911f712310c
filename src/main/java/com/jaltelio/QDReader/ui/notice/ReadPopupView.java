package com.jaltelio.QDReader.ui.notice;

import android.graphics.drawable.ColorDrawable;
import android.widget.PopupWindow;

/**
 * The window of the reader menu: as large as the page, so a tap above the menu closes it.
 */
public final class ReadPopupView extends PopupWindow {
	public ReadPopupView(NoticeDialog menu, int width, int height) {
		super(menu, width, height);
		setBackgroundDrawable(new ColorDrawable(0));
		setOutsideTouchable(true);
	}
}
