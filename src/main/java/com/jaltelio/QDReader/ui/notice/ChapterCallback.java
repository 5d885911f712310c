package com.jaltelio.QDReader.ui.notice;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;

import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader.ui.UpdateNotifyHelper;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;
import com.jaltelio.QDReader.ui.v3.view.ReadView;

/**
 * Asked on Back from an online book: switch on the book's update notice? "不再提示" stops the
 * question (SettingNoticeUpdate "0"). Either answer closes the reader.
 */
public final class ChapterCallback implements DialogInterface.OnClickListener {
	final TextReadActivity activity;
	final ReadView readView;
	private CheckBox dontAsk;

	public ChapterCallback(TextReadActivity activity, ReadView readView) {
		this.activity = activity;
		this.readView = readView;
	}

	public final void showNotice() {
		if (activity.isFinishing())
			return;
		dontAsk = new CheckBox(activity);
		dontAsk.setText("不再提示");
		new AlertDialog.Builder(activity).setTitle("更新提醒").setMessage("开启本书的更新提醒，有新章节时通知您？")
				.setView(dontAsk).setPositiveButton("开启", this).setNegativeButton("不用了", this).show();
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (dontAsk.isChecked())
			SettingsStore.putString(String.valueOf(activity.app.getQDUserId()), "SettingNoticeUpdate", "0");
		if (which == DialogInterface.BUTTON_POSITIVE)
			new UpdateNotifyHelper(activity).enableUpdateNotify();
		dialog.dismiss();
		readView.exitReading();
	}
}
