/*
 * Dialog confirm button: any press, whatever its index, starts the login over through
 * LoginPopupwindowActivity.retryLogin.
 */
package com.jaltelio.QDReader.ui.woa;

import android.content.DialogInterface;
import android.widget.TableLayout;

final class SecurityCardConfirmListener implements DialogInterface.OnClickListener {
	final LoginPopupwindowActivity activity;

	SecurityCardConfirmListener(LoginPopupwindowActivity activity, TableLayout layout, String[] digitPosition) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		LoginPopupwindowActivity.retryLogin(activity);
	}
}
