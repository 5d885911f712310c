package com.jaltelio.QDReader.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Offers a scan for book files when the local shelf is empty.
 */
final class ScanPromptTask implements Runnable, DialogInterface.OnClickListener {
	final FileBrowserActivity activity;

	ScanPromptTask(FileBrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (!activity.isFinishing()) {
			new AlertDialog.Builder(activity).setTitle("提示").setMessage("本地书架还没有书，是否扫描手机中的书籍文件？")
					.setPositiveButton("扫描", this).setNegativeButton("取消", null).show();
		}
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.scanState = 1;
		activity.toggleScan();
	}
}
