/*
 * Clears window flag 2048 on the host activity when a DialogHost popup closes, undoing what
 * showPopup and showFontSizePopup set.
 */
package com.jaltelio.QDReader.ui;

import android.widget.PopupWindow;

final class PopupDismissListener implements PopupWindow.OnDismissListener {
	final DialogHost host;
	PopupDismissListener(final DialogHost host) {
		this.host = host;
	}

	@Override
	public final void onDismiss() {
		host.activityContext.getWindow().clearFlags(2048);
	}
}
