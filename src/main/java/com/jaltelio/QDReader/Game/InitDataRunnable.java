package com.jaltelio.QDReader.Game;

import android.os.Message;

/**
 * Fetches the store page (banners, newest and hottest games) and posts it as what=1.
 */
final class InitDataRunnable implements Runnable {
	final QDGameViewManage view;

	InitDataRunnable(QDGameViewManage view) {
		this.view = view;
	}

	@Override
	public void run() {
		Message message = new Message();
		message.what = 1;
		message.obj = QDGameViewManage.getAdHelper(view).requestJson("http://api.example/GameArea/GetGameIndex.ashx", "UTF-8");
		QDGameViewManage.getUiHandler(view).sendMessage(message);
	}
}
