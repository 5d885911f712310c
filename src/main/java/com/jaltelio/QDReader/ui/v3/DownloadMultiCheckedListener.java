package com.jaltelio.QDReader.ui.v3;

import android.widget.CompoundButton;

/**
 * Persists the multi-chapter VIP download switch as "1" when checked and "0" when unchecked.
 */
final class DownloadMultiCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final MoreActivity activity;

	DownloadMultiCheckedListener(MoreActivity activity) {
		this.activity = activity;
	}

	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
		activity.getDataAccess().putString("SettingDownloadVipContentMutil", isChecked ? "1" : "0");
	}
}
