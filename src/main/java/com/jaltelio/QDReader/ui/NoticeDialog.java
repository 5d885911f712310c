package com.jaltelio.QDReader.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;

/**
 * The update notice: a message with a "不再提示" box. Either button stores the box for the host's
 * user (NoticeSwitchListener) and closes the notice, then tells the host which button it was.
 */
final class NoticeDialog implements DialogInterface.OnClickListener {
	final NoticeDialogHost host;
	final AlertDialog panel;
	private final NoticeSwitchListener switchListener;
	// The parts an animated panel hides (AnimationEndListener); the dialog panel has none.
	View rootView, backgroundView, contentView, buttonBar, footerView;
	Runnable pendingCallback;

	NoticeDialog(NoticeDialogHost host, Context context, String title, String message, String yes, String no) {
		this.host = host;
		CheckBox checkBox = new CheckBox(context);
		checkBox.setText("不再提示");
		switchListener = new NoticeSwitchListener(this, checkBox);
		panel = new AlertDialog.Builder(context).setTitle(title).setMessage(message).setView(checkBox)
				.setPositiveButton(yes, this).setNegativeButton(no, this).show();
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		switchListener.onClick(dialogInterface, which);
		host.onClick(dialogInterface, which);
	}
}
