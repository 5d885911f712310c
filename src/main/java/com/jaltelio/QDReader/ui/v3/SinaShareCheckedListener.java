package com.jaltelio.QDReader.ui.v3;

import android.widget.CompoundButton;

/**
 * Persists the microblog share switch as "1" when checked and "0" when unchecked.
 */
final class SinaShareCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final MoreActivity activity;

	SinaShareCheckedListener(MoreActivity activity) {
		this.activity = activity;
	}

	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
		activity.getDataAccess().putString("SettingSinaShare", isChecked ? "1" : "0");
	}
}
