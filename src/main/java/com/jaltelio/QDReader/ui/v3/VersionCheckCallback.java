/*
 * Reacts to a version check started from the More screen. It dismisses the progress dialog when
 * the task begins, when it ends and when the result arrives. For result -1 it posts a
 * connection-failure text, and for 0 an already-latest text, both as what 1 messages to the More
 * activity's handler, which toasts them. Other results post nothing.
 */
package com.jaltelio.QDReader.ui.v3;

import android.app.ProgressDialog;
import android.os.Message;

import com.jaltelio.QDReader.network.TaskListener;
import com.jaltelio.QDReader.util.DialogHelper;

final class VersionCheckCallback implements TaskListener {
	final MoreClickListener owner;
	private final ProgressDialog progressDialog;

	VersionCheckCallback( MoreClickListener moreclicklistener,
			ProgressDialog progressdialog ) {
		owner = moreclicklistener;
		progressDialog = progressdialog;
	}

	@Override
	public final void onTaskBegin() {
		// Dismissal is repeated in all three callbacks, so the dialog goes away whichever of them
		// runs.
		if ( progressDialog != null )
			DialogHelper.dismiss( progressDialog );
	}

	@Override
	public final void onTaskEnd() {
		if ( progressDialog != null )
			DialogHelper.dismiss( progressDialog );
	}

	@Override
	public final void onVersionChecked( int i ) {
		if ( i == -1 ) {
			// Sending through the handler moves the toast onto the handler's looper thread.
			Message message = new Message();
			message.what = 1;
			message.obj = "无法连接到服务器，请检查网络";
			MoreActivity
					.getHandler( MoreClickListener.getActivity( owner ) )
					.sendMessage( message );
		} else if ( i == 0 ) {
			Message message1 = new Message();
			message1.what = 1;
			message1.obj = "您已经是最新版本";
			MoreActivity
					.getHandler( MoreClickListener.getActivity( owner ) )
					.sendMessage( message1 );
		}
		if ( progressDialog != null )
			DialogHelper.dismiss( progressDialog );
	}
}
