package com.jaltelio.QDReader.Game;

import android.content.DialogInterface;

final class WifiCancelListener implements DialogInterface.OnClickListener {
	final QDMyGameViewManage manage;

	WifiCancelListener(QDMyGameViewManage manage) {
		this.manage = manage;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
