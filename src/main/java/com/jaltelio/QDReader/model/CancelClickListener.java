/*
 * Dialog button handler that cancels its own dialog and prints any exception the cancel throws.
 */
package com.jaltelio.QDReader.model;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		try {
			dialog.cancel();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
