package com.jaltelio.QDReader.ui.woa;

import android.content.DialogInterface;

final class SecurityCardCancelListener implements DialogInterface.OnClickListener {
	final LoginPopupwindowActivity activity;

	SecurityCardCancelListener(LoginPopupwindowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		LoginPopupwindowActivity.dismissLoadingDialog(activity);
	}
}
