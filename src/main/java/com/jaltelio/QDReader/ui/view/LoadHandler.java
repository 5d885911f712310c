/*
 * Handles the two background results of the add-book panel, both read from its shared resultJson.
 * What 1 follows a module config load: success shows the content, and Result -1 asks for login and
 * reloads after it. What 2 follows a submission: -1 also asks for login, and other negative codes
 * show the server message and the retry view.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

final class LoadHandler extends Handler {
	final AddBookPanel owner;

	LoadHandler(final AddBookPanel param) {
		super();
		owner = param;
	}

	@Override
	public final void handleMessage(final Message message) {
		// Stops work once the activity is closing, so no views are changed or toasts shown for it.
		if (owner.activity.isFinishing()) {
			return;
		}
		if (message.what == 1) {
			owner.loadingView.setVisibility(View.GONE);
			try {
				if (owner.resultJson != null
						&& owner.resultJson.getInt("Result") == -1) {
					owner.activity.pendingLoginAction = new LoadRetryCallback(this);
					owner.activity.requireLogin();
				} else if (owner.resultJson != null
						&& owner.resultJson.getInt("Result") == 0) {
					owner.showContent();
				} else {
					Toast.makeText(owner.activity, "加载失败，请检查网络", Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(owner.activity, "加载失败，请检查网络", Toast.LENGTH_LONG).show();
			}
		}
		if (message.what == 2) {
			owner.loadingView.setVisibility(View.GONE);
			try {
				if (owner.resultJson == null) {
					Toast.makeText(owner.activity, "加载失败，请检查网络", Toast.LENGTH_LONG).show();
				} else if (owner.resultJson.getInt("Result") == -1) {
					owner.activity.pendingLoginAction = new SubmitRetryCallback(this);
					owner.activity.requireLogin();
				} else if (owner.resultJson.getInt("Result") < 0) {
					Toast.makeText(owner.activity,
							owner.resultJson.getString("Message"), Toast.LENGTH_LONG).show();
					owner.retryView.setVisibility(View.VISIBLE);
				} else {
					Toast.makeText(owner.activity, "提交成功", Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(owner.activity, "加载失败，请检查网络", Toast.LENGTH_LONG).show();
			}
		}
	}

	static AddBookPanel getOwner(final LoadHandler param) {
		return param.owner;
	}
}
