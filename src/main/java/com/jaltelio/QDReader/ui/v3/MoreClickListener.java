/*
 * One click listener serves every row of the settings screen and switches on the view id. Most
 * rows start another activity through open; the others finish the screen, ask for login, show the
 * sync or reset dialog, open the system TTS settings, or start a version check on a new thread.
 */
package com.jaltelio.QDReader.ui.v3;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.network.RefreshTask;
import com.jaltelio.QDReader.ui.AboutActivity;
import com.jaltelio.QDReader.ui.AutoBuyActivity;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.FeedBackActivity;
import com.jaltelio.QDReader.ui.FeedBackForumActivity;
import com.jaltelio.QDReader.ui.IntroActivity;
import com.jaltelio.QDReader.ui.UpdateNotifyActivity;
import com.jaltelio.QDReader_C1460788.R;

/**
 * Routes the rows of the settings screen to their screens and dialogs.
 */
final class MoreClickListener implements View.OnClickListener {
	final MoreActivity activity;

	MoreClickListener(MoreActivity activity) {
		this.activity = activity;
	}

	/**
	 * Static accessor that lets classes holding this listener reach the owning settings screen.
	 */
	static MoreActivity getActivity(MoreClickListener listener) {
		return listener.activity;
	}

	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnBack:
			activity.finish();
			break;
		case R.id.normal_login:
			// The account screen opens only for a signed-in user; otherwise requireLogin runs in
			// its place.
			if (BaseActivity.isLoggedIn()) {
				open(UserActivity.class);
			} else {
				activity.requireLogin();
			}
			break;
		case R.id.normal_autobuy:
			open(AutoBuyActivity.class);
			break;
		case R.id.normal_updatenotify:
			open(UpdateNotifyActivity.class);
			break;
		case R.id.normal_message:
			open(FeedBackForumActivity.class);
			break;
		case R.id.download_syncbookcase:
			activity.showAutoSyncDialog();
			break;
		case R.id.other_reset:
			new AlertDialog.Builder(activity).setTitle(activity.getResources().getString(R.string.tishi))
					.setIcon(android.R.drawable.ic_dialog_info).setMessage("重新启动软件以重置所有设置")
					.setPositiveButton("确认", new ExitClickListener(this)).setNegativeButton("取消", null).show();
			break;
		case R.id.other_intro:
			open(IntroActivity.class);
			break;
		case R.id.other_updateversion:
			// The progress dialog is indeterminate and cancelable, and is handed to
			// VersionCheckCallback; the RefreshTask runs on its own thread, so the UI thread never
			// waits on the check.
			ProgressDialog progressDialog = ProgressDialog.show(activity, "", "正在检查新版本...", true, true);
			new Thread(new ReaderTaskRunnable(this,
					new RefreshTask(activity, new VersionCheckCallback(this, progressDialog)))).start();
			break;
		case R.id.other_feedback:
			open(FeedBackActivity.class);
			break;
		case R.id.other_about:
			open(AboutActivity.class);
			break;
		case R.id.read_style:
			open(ReadStyleActivity.class);
			break;
		case R.id.screen_show:
			open(ScreenDisplayActivity.class);
			break;
		case R.id.read_tts:
			// The system text-to-speech settings are reached by action string, not by a class of
			// this app.
			activity.startActivity(new Intent("com.android.settings.TTS_SETTINGS"));
			break;
		}
	}

	private void open(Class<?> target) {
		activity.startActivity(new Intent(activity, target));
	}
}
