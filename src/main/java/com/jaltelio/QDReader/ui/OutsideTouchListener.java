/*
 * Touch interceptor that dismisses a DialogHost popup when a touch lands above the popup content's
 * first child.
 */
package com.jaltelio.QDReader.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.jaltelio.QDReader.util.DialogHelper;

final class OutsideTouchListener implements View.OnTouchListener {
	final DialogHost host;
	private final View contentView;
	private final PopupWindow popupWindow;

	OutsideTouchListener(final DialogHost host, final View contentView,
			final PopupWindow popupWindow) {
		this.host = host;
		this.contentView = contentView;
		this.popupWindow = popupWindow;
	}

	@Override
	public final boolean onTouch(final View view, final MotionEvent event) {
		// The cutoff is the anchor height minus that child's height: 1200 - 300 dismisses for y
		// below 900. contentView must be a LinearLayout with at least one child.
		if (event.getY() < host.anchorView.getHeight()
				- ((LinearLayout) this.contentView).getChildAt(0).getHeight()
				&& popupWindow != null)
			if (popupWindow.isShowing())
				DialogHelper.dismiss(this.popupWindow);

		// Returning false lets the popup handle the touch as usual.
		return false;

	}
}
