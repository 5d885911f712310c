/*
 * Stores the praise checkbox state as "1" or "0" under SettingIsPraise in the activity's data
 * access. Each change then shows a short confirmation toast. The toast is the same whether the box
 * was checked or cleared.
 */
package com.jaltelio.QDReader.ui;

import android.widget.CompoundButton;
import android.widget.Toast;

final class PraiseCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final PraiseDialogView view;

	PraiseCheckedListener(PraiseDialogView view) {
		this.view = view;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(isChecked){
			view.activity.getDataAccess().putString("SettingIsPraise", "1");
		}
		else{
			view.activity.getDataAccess().putString("SettingIsPraise", "0");
		}
		view.activity.toastHelper.showToast(view.activity, "设置成功，您可以在设置中心取消", Toast.LENGTH_SHORT);
	}
}
