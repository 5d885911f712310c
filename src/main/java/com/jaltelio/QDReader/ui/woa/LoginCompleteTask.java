/*
 * Finishes a login on a new thread once the login SDK has given a token. The token goes to
 * SessionManager, then BookCaseApi asks the server for the user id. On success the user is stored,
 * the web cookie set, the app's user reloaded and the login broadcast. The activity's handler
 * always gets message 1 or -1 at the end.
 */
package com.jaltelio.QDReader.ui.woa;

import android.content.Intent;
import android.webkit.CookieManager;

import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader.api.BookCaseApi;
import com.jaltelio.QDReader.util.SessionManager;

import org.json.JSONObject;

/**
 * After the login SDK accepted the user: keeps its token as the cmfuToken cookie, asks the server
 * for the user's id, stores the user (SettingUserToken) and tells the app (ACTION_LOGIN_COMPLETE).
 */
final class LoginCompleteTask implements Runnable {
	final LoginPopupwindowActivity activity;
	private final String account;
	private final String token;

	LoginCompleteTask(LoginPopupwindowActivity activity, String account, String token) {
		this.activity = activity;
		this.account = account;
		this.token = token;
	}

	static void start(LoginPopupwindowActivity activity, String account, String token) {
		new Thread(new LoginCompleteTask(activity, account, token)).start();
	}

	@Override
	public void run() {
		String cookie = "cmfuToken=" + token;
		// Put in place before the user id request, and cleared again below if no id comes back.
		SessionManager.cmfuToken = cookie;
		long userId = new BookCaseApi(activity).getQDUserId();
		if (userId <= 0) {
			SessionManager.cmfuToken = null;
			// An id of 0 picks the login-failed text; a negative id picks the network-failed text.
			activity.handler.obtainMessage(-1, userId == 0 ? "登录失败，请重试" : "联网失败，请检查网络").sendToTarget();
			return;
		}
		try {
			JSONObject user = new JSONObject();
			user.put("UserId", userId);
			user.put("UserName", account);
			SettingsStore.putString(activity.getDataAccess(), "SettingUserToken", user.toString());
			activity.getDataAccess().addUser(userId, account);
		} catch (Exception e) {
			e.printStackTrace();
		}
		CookieManager.getInstance().setCookie("rd.example", cookie);
		activity.app.loadUser();
		Intent intent = new Intent("com.jaltelio.QDReader.ACTION_LOGIN_COMPLETE");
		intent.putExtra("CmfuToken", cookie);
		activity.sendBroadcast(intent);
		activity.handler.sendEmptyMessage(1);
	}
}
