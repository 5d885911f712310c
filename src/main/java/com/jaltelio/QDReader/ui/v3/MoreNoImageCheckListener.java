/*
 * Stores the book-store no-image switch as "1" or "0", and on each change also sets
 * SettingNewIcon11 to "1" whichever way the switch moved.
 */
package com.jaltelio.QDReader.ui.v3;

import android.widget.CompoundButton;

final class MoreNoImageCheckListener
	implements CompoundButton.OnCheckedChangeListener
{

	MoreNoImageCheckListener(MoreActivity readStyleActivity)
	{
		activity = readStyleActivity;
	}

	public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean isChecked)
	{
		activity.getDataAccess().putString("SettingBookStoreNoImage", (isChecked ? "1" : "0"));
		activity.getDataAccess().putString("SettingNewIcon11", "1");
	}

	final MoreActivity activity;
}
