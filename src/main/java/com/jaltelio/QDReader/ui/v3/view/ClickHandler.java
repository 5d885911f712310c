package com.jaltelio.QDReader.ui.v3.view;

import android.view.ViewGroup;

/**
 * Opens the tab the screen was asked for (chapterTitle "yp" the ticket tab, "ds" the tip tab)
 * once the panels have reloaded.
 */
final class ClickHandler implements Runnable {
	final InteractionView view;

	ClickHandler(InteractionView view) {
		this.view = view;
	}

	public final void run() {
		int index = 0;
		if ("yp".equalsIgnoreCase(view.chapterTitle)) {
			index = view.panelCount;
		} else if ("ds".equalsIgnoreCase(view.chapterTitle)) {
			index = view.daShangIndex;
		}
		ViewGroup tabBar = (ViewGroup) view.tabCenter.getChildAt(0);
		if (index > 0 && index < tabBar.getChildCount()) {
			tabBar.getChildAt(index).performClick();
		}
	}
}
