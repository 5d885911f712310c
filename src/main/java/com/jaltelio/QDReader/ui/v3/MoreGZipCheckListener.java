package com.jaltelio.QDReader.ui.v3;

import android.widget.CompoundButton;

final class MoreGZipCheckListener
	implements CompoundButton.OnCheckedChangeListener
{

	MoreGZipCheckListener(MoreActivity moreActivity)
	{
		activity = moreActivity;
	}

	public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean isChecked)
	{
		// The stored setting and application.gzipSetting are written together and must stay in step.
		if (isChecked){
			activity.getDataAccess().putString("SettingGZip", "1");
			activity.app.gzipSetting = 1;
		}else{
            activity.getDataAccess().putString("SettingGZip", "0");
            activity.app.gzipSetting = 0;
		}
	}

	final MoreActivity activity;
}
