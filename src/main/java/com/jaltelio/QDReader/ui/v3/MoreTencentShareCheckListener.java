/*
 * Saves this share switch in the settings store on every toggle, as "1" when checked and "0" when
 * not.
 */
package com.jaltelio.QDReader.ui.v3;

import android.widget.CompoundButton;

final class MoreTencentShareCheckListener
	implements CompoundButton.OnCheckedChangeListener
{

	MoreTencentShareCheckListener(MoreActivity moreActivity)
	{
		activity = moreActivity;
	}

	public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean isChecked)
	{
		activity.getDataAccess().putString("SettingTencentShare", (isChecked ? "1" : "0"));
	}

	final MoreActivity activity;
}
