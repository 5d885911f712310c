package com.jaltelio.QDReader.ui;

import android.widget.PopupWindow;

final class PopupDismissListener implements PopupWindow.OnDismissListener {
    final DialogHost dialogHost;
    PopupDismissListener(DialogHost dialogHost) {
	this.dialogHost = dialogHost;
    }
    
    @Override
    public final void onDismiss() {
	// This runs on every dismissal and clears window flag 2048 on the host activity.
	dialogHost.activity.getWindow().clearFlags(2048);
    }
}
