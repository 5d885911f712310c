/*
 * A dialog button handler with three steps. It writes a fixed table of reading-setting values into
 * the activity's settings store, relaunches the reading activity with its own intent, and then
 * leaves the current reading view.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.DialogInterface;

import com.jaltelio.QDReader.DataAccess.BookCacheHelper;
import com.jaltelio.QDReader.DataAccess.SettingsStore;

/**
 * Puts the reading settings back to their first-run values and opens the book again with them.
 */
final class ResetClickListener implements DialogInterface.OnClickListener {
	/**
	 * Pairs of key and value, all stored as strings. A setting key that is not in this table keeps
	 * its current value on reset. For example, SettingFontSize goes back to "26".
	 */
	private static final String[][] DEFAULTS = { { "SettingFontSize", "26" }, { "SettingLineHeight", "3" },
			{ "SettingFontColor", "0" }, { "SettingBackColor", "0" }, { "SettingBackImage", "1" },
			{ "SettingBackImagePath", "" }, { "SettingIsNight", "0" }, { "SettingBrightness", "5" },
			{ "SettingSystemBrightness", "1" }, { "SettingPageSwitch", "1" }, { "SettingFullScreen", "1" },
			{ "SettingAutoScroll", "50" } };
	final ReadView owner;

	ResetClickListener(ReadView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		BookCacheHelper settings = owner.activity.getDataAccess();
		for (String[] setting : DEFAULTS)
			SettingsStore.putString(settings, setting[0], setting[1]);
		// The relaunch reuses the same intent, so the same book opens again and reads the values
		// just written. exitReading then closes the old screen.
		owner.activity.startActivity(owner.activity.getIntent());
		owner.exitReading();
	}
}
