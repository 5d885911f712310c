package com.jaltelio.QDReader.ui.v3.view;

import android.content.DialogInterface;

import com.jaltelio.QDReader.DataAccess.SettingsStore;

/**
 * Fast, medium and slow auto-scroll wait 20, 50 and 100 ms per pixel; the choice is kept and
 * auto-scroll starts.
 */
final class AutoScrollSpeedListener implements DialogInterface.OnClickListener {
	private static final int[] SPEEDS = { 20, 50, 100 };
	final ReadView owner;

	AutoScrollSpeedListener(ReadView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.autoScrollSpeed = SPEEDS[which];
		SettingsStore.putString(owner.activity.getDataAccess(), "SettingAutoScroll", String.valueOf(owner.autoScrollSpeed));
		dialog.dismiss();
		owner.enterAutoScroll();
	}
}
