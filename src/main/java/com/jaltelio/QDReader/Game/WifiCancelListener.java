/*
 * Dialog button that only closes the dialog, starting no download.
 */
package com.jaltelio.QDReader.Game;

import android.content.DialogInterface;

final class WifiCancelListener implements DialogInterface.OnClickListener {
	WifiCancelListener(QDMyGameViewManage manage) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
