/*
 * Dialog button handler tied to a BugMonthBagMessageRunnable and reaching that runnable's activity
 * through a static accessor. On any button click it shows the stored message only when the network
 * is unavailable, and otherwise does nothing.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.DialogInterface;

import com.jaltelio.QDReader.util.NetworkUtil;

final class DialogConfirmListener implements DialogInterface.OnClickListener {

	DialogConfirmListener(final BugMonthBagMessageRunnable runnable, final String message) {
		this.owner = runnable;
		this.message = message;
	}
	private final String message;
	final BugMonthBagMessageRunnable owner;
	

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Shows the message as a toast when no network is available
		if (!NetworkUtil.isNetworkAvailable(BugMonthBagMessageRunnable.getActivity(owner))) {
			BugMonthBagMessageRunnable.getActivity(owner).toastHelper.showMessage(BugMonthBagMessageRunnable.getActivity(owner), this.message,
					1);
		}
	}
}
