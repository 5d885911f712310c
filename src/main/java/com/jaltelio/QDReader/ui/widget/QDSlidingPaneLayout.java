package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.SlidingPaneLayout;
import android.util.AttributeSet;

/**
 * The shelf's drawer: the shelf list slides right to uncover the drawer beneath it.
 */
public class QDSlidingPaneLayout extends SlidingPaneLayout {
	public QDSlidingPaneLayout(Context context) {
		super(context);
	}

	public QDSlidingPaneLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The uncovered drawer is shown as it is, without the default grey fade. */
	public void initLayout() {
		setSliderFadeColor(Color.TRANSPARENT);
	}

	/** The shelf starts covering the drawer. */
	public void setupLayout() {
		closePane();
	}

	public void toggleDrawer() {
		if (isOpen()) {
			closePane();
		} else {
			openPane();
		}
	}

	public void resetDrawer() {
		closePane();
	}

	public boolean isDrawerOpen() {
		return isOpen();
	}

	public void closeDrawer() {
		closePane();
	}

	public void openDrawer() {
		openPane();
	}
}
