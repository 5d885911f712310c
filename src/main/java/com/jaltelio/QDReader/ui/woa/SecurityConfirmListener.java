/*
 * Dialog button that hands control to LoginPopupwindowActivity.retryLogin, which starts the login
 * again; the button index is not checked.
 */
package com.jaltelio.QDReader.ui.woa;

import android.content.DialogInterface;
import android.widget.TableLayout;

final class SecurityConfirmListener implements DialogInterface.OnClickListener {
	final LoginPopupwindowActivity activity;

	SecurityConfirmListener(LoginPopupwindowActivity activity, String challenge, TableLayout layout, String securityTip) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		LoginPopupwindowActivity.retryLogin(activity);
	}
}
