package com.jaltelio.QDReader.ui.v3.view;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The volume purchase page's results: 1 the book's volumes, 2 one volume's chapters, 3 a
 * purchase (arg1 the server Result; obj the chapters to download, or the error text).
 */
final class UiHandler extends Handler {
	final BuyUnitView view;

	UiHandler(BuyUnitView view) {
		this.view = view;
	}

	@Override
	public final void handleMessage(Message message) {
		if (view.progressDialog != null && view.progressDialog.isShowing()) {
			view.progressDialog.dismiss();
		}
		JSONObject json = message.obj instanceof JSONObject ? (JSONObject) message.obj : null;
		if (message.what == 1 || message.what == 2) {
			if (json == null || json.optInt("Result", -1) != 0) {
				view.activity.showMessage("网络连接失败,请检查网络");
			} else if (message.what == 1) {
				view.activity.chapterIds = json.optJSONArray("Data");
				view.showList();
			} else {
				view.activity.params.put(json.optLong("UnitId", 0L), json.optJSONArray("Data"));
				view.showList();
			}
		} else if (message.what == 3) {
			if (message.arg1 >= 0) {
				view.activity.downloadChapters((ArrayList) message.obj);
				view.activity.showMessage("分册购买成功");
			} else if (message.obj != null) {
				view.activity.showMessage(message.obj.toString());
			}
		}
	}
}
