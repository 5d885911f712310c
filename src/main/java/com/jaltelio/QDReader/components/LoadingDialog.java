package com.jaltelio.QDReader.components;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A spinning "please wait" dialog; cancelable decides, when it shows, whether Back closes it.
 */
public final class LoadingDialog extends ProgressDialog {
	public boolean cancelable = false;

	public LoadingDialog(Context context) {
		super(context);
		setIndeterminate(true);
		setMessage("正在加载数据，请稍候...");
	}

	@Override
	public void show() {
		setCancelable(cancelable);
		super.show();
	}
}
