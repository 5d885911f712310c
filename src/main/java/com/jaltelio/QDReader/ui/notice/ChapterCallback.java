package com.jaltelio.QDReader.ui.notice;

import android.content.DialogInterface;

import com.jaltelio.QDReader.ui.NoticeDialogHost;
import com.jaltelio.QDReader.ui.UpdateNotifyHelper;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;
import com.jaltelio.QDReader.ui.v3.view.ReadView;

/**
 * Asked on Back from an online book: switch on the book's update notice? Its "不再提示" box is
 * stored for the user by ui.NoticeSwitchListener (SettingNoticeUpdate). Either answer closes the reader.
 */
public final class ChapterCallback extends NoticeDialogHost {
	final TextReadActivity activity;
	final ReadView readView;

	public ChapterCallback(TextReadActivity activity, ReadView readView) {
		this.activity = activity;
		this.readView = readView;
	}

	public final void showNotice() {
		if (!activity.isFinishing())
			show(activity, "更新提醒", "开启本书的更新提醒，有新章节时通知您？", "开启", "不用了");
	}

	@Override
	public final String getUserId() {
		return String.valueOf(activity.app.getQDUserId());
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE)
			new UpdateNotifyHelper(activity).enableUpdateNotify();
		readView.exitReading();
	}
}
