/*
 * Shows a message in a confirm dialog on the month-bag activity, but only while that activity is
 * not finishing. The confirm button's listener gets this runnable and the same message. The static
 * getActivity accessor lets that listener reach the activity.
 */
package com.jaltelio.QDReader.ui.v3;

import android.app.AlertDialog;

final class BugMonthBagMessageRunnable implements Runnable {
	final BugMonthBagActivity activity;
	private final String message;

	static BugMonthBagActivity getActivity(
			BugMonthBagMessageRunnable bugmonthbagmessagerunnable ) {
		return bugmonthbagmessagerunnable.activity;
	}

	BugMonthBagMessageRunnable( BugMonthBagActivity bugmonthbagactivity,
			String s ) {
		activity = bugmonthbagactivity;
		message = s;
	}

	@Override
	public final void run() {
		// A finishing activity cannot host a new dialog window, so nothing is built or shown then.
		if ( !activity.isFinishing() ) {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					activity );
			builder.setMessage( message );
			builder.setTitle( "提示" );
			builder.setPositiveButton( "确认",
					new DialogConfirmListener( this, message ) );
			builder.show();
		}
	}
}
