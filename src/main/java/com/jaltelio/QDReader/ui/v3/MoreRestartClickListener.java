/*
 * Asks for confirmation before a restart from the More screen. A click shows an info dialog whose
 * confirm button goes to ExitAndCheckListener and cancel to RestartCancelListener, and both are
 * given this listener.
 */
package com.jaltelio.QDReader.ui.v3;

import android.app.AlertDialog;
import android.view.View;

import com.jaltelio.QDReader_C1460788.R;

final class MoreRestartClickListener
	implements View.OnClickListener
{

	/**
	 * Static accessor through which the dialog's listeners reach the activity held here.
	 */
	static MoreActivity getActivity(MoreRestartClickListener listener)
	{
		return listener.activity;
	}

	MoreRestartClickListener(MoreActivity moreActivity)
	{
		activity = moreActivity;
	}

	public final void onClick(View view)
	{
		// No dialog is built while the activity is finishing.
		if (!activity.isFinishing()){
			new AlertDialog.Builder(activity)
	        .setTitle(activity.getResources().getString(R.string.tishi))
	        .setIcon(android.R.drawable.ic_dialog_info)
	        .setMessage(activity.getResources().getString(R.string.xianzaichongqiruanjianma))
	        .setPositiveButton("确认", new ExitAndCheckListener(this))
	        .setNegativeButton("取消", new RestartCancelListener(this))
	        .show();
		}
	}

	final MoreActivity activity;
}
