package com.jaltelio.QDReader.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Worker results of the directory screen: 1 the txt split is done, 2 its progress (text in obj,
 * percent in arg1), 3 the book belongs to another user, 5 the chapter list download (arg1 1 done,
 * -1 log in and retry, -2 failed).
 */
final class DirectoryHandler extends Handler {
	final DirectoryActivity activity;

	DirectoryHandler(DirectoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (activity.isFinishing()) {
			return;
		}
		switch (msg.what) {
		case 1:
			BaseActivity.dismissDialog(activity.progressDialog);
			DirectoryActivity.refreshBookmarks(activity);
			break;
		case 2:
			if (activity.progressDialog != null) {
				activity.progressDialog.setMessage("正在智能断章 " + msg.arg1 + "%\n" + msg.obj);
			}
			break;
		case 3:
			BaseActivity.dismissDialog(activity.downloadDialog);
			Toast.makeText(activity, "下载用户和当前用户不匹配，无法更新", Toast.LENGTH_LONG).show();
			break;
		case 5:
			BaseActivity.dismissDialog(activity.downloadDialog);
			if (msg.arg1 == 1) {
				DirectoryActivity.refreshChapters(activity);
			} else if (msg.arg1 == -1) {
				activity.requireLogin();
			} else {
				Toast.makeText(activity, "下载失败，请检查网络", Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
	}
}
