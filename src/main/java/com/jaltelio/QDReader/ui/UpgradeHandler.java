package com.jaltelio.QDReader.ui;

import android.os.Handler;
import android.os.Message;

/**
 * The VIP query's or upgrade's answer (what 1): closes the waiting dialogs and shows the result on
 * the upgrade button.
 */
final class UpgradeHandler extends Handler {
	final FullPopupView popup;

	UpgradeHandler(FullPopupView popup) {
		this.popup = popup;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 1) {
			BaseActivity.dismissDialog(popup.loadingDialog);
			BaseActivity.dismissDialog(popup.progressDialog);
			popup.result = (org.json.JSONObject) msg.obj;
			if (popup.result != null) {
				popup.showResult();
			}
		}
	}
}
