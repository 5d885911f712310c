package com.jaltelio.QDReader.ui;

import android.os.Message;

/**
 * Worker of the VIP upgrade popup: asks whether the user may upgrade (VipUpgrade a=q) and posts the
 * answer as what 1, like the upgrade itself.
 */
final class ProfileLoadTask implements Runnable {
	final FullPopupView popup;

	ProfileLoadTask(FullPopupView popup) {
		this.popup = popup;
	}

	@Override
	public final void run() {
		Message msg = new Message();
		msg.what = 1;
		msg.obj = popup.apiHelper.requestJson("http://api.reader.example/api/VipUpgrade.ashx?a=q", "UTF-8");
		popup.handler.sendMessage(msg);
	}
}
