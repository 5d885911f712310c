package com.jaltelio.QDReader.ui;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Owner of the update notice (ui.notice.ChapterCallback on the reader's Back): names the user whose
 * "不再提示" answer is stored, and hears which button closed the notice.
 */
public abstract class NoticeDialogHost implements DialogInterface.OnClickListener {
	private NoticeDialog dialog;

	static NoticeDialog dialogOf(NoticeDialogHost host) {
		return host.dialog;
	}

	public abstract String getUserId();

	protected final void show(Context context, String title, String message, String yes, String no) {
		dialog = new NoticeDialog(this, context, title, message, yes, no);
	}
}
