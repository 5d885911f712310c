/*
 * Starts the current row's download once the off-wifi prompt is confirmed. It then relabels the
 * button to show the task is running or waiting.
 */
package com.jaltelio.QDReader.Game;

import android.content.DialogInterface;
import android.widget.Button;

import com.jaltelio.QDReader.Game.service.DownloadTaskInfo;

/**
 * "Download anyway" off wifi: starts the row's download as MyGameActionListener does on wifi.
 */
final class WifiConfirmListener implements DialogInterface.OnClickListener {
	final QDMyGameViewManage manage;
	private final Button button;

	WifiConfirmListener(QDMyGameViewManage manage, boolean isCurrentOdd, Button button) {
		this.manage = manage;
		this.button = button;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The task uses manage's current index and APK URL, with a fixed title.
		QDMyGameViewManage.startDownloadService(manage, new DownloadTaskInfo(QDMyGameViewManage.getCurrentIndex(manage), "游戏", QDMyGameViewManage.getApkUrl(manage)));
		// "重试" (set by DownloadStateHandler.stop) becomes "停止"; any other label becomes "等待中".
		button.setText(button.getText().toString().equals("重试") ? "停止" : "等待中");
	}
}
