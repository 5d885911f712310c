package com.jaltelio.QDReader.ui.v3;

import android.content.DialogInterface;

import com.jaltelio.QDReader.DataAccess.SettingsStore;

/**
 * Stores the font size chosen in the seekbar dialog and shows it on the row.
 */
final class FontSizeConfirmListener implements DialogInterface.OnClickListener {
	final ReadStyleActivity activity;

	FontSizeConfirmListener(ReadStyleActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		SettingsStore.putString(activity.getDataAccess(), "SettingFontSize", activity.fontSizeSetting);
		activity.fontSizeText.setText(activity.fontSizeSetting + "号字");
	}
}
