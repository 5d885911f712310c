/*
 * Handles a choice in the auto-sync delay dialog: it closes the dialog, stores the chosen value
 * under SettingAutoSyncBookCaseDelay and shows a short toast naming the chosen label.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.DialogInterface;
import android.widget.Toast;

import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader.util.DialogHelper;

final class AutoSyncDelayDialogListener
	implements DialogInterface.OnClickListener
{

	AutoSyncDelayDialogListener(MoreActivity activity, String[] strings, String[] strings1)
	{
		this.activity = activity;
		names = strings;
		displayNames = strings1;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		if(dialog != null)
			DialogHelper.dismiss(dialog);
		// The index `which` is used for both arrays, so names and displayNames must be parallel
		// and at least as long as the dialog's item list.
		SettingsStore.putString(activity.getDataAccess(), "SettingAutoSyncBookCaseDelay", names[which]);
		Toast.makeText(activity, "设置成功," + displayNames[which], Toast.LENGTH_SHORT).show();
	}

	final MoreActivity activity;
	private final String[] names;
	private final String[] displayNames;
}
