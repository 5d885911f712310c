/*
 * Dialog button handler that sends the crash report and then finishes CrashActivity, whichever
 * button was pressed.
 */
package com.jaltelio.QDReader.ui;

import android.content.DialogInterface;

final class CrashDialogClickListener implements DialogInterface.OnClickListener {
	CrashDialogClickListener(CrashActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		CrashActivity.sendCrashReport(activity);
		activity.finish();
	}

	final CrashActivity activity;

}
