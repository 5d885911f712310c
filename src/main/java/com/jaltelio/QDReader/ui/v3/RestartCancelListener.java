package com.jaltelio.QDReader.ui.v3;

import android.content.DialogInterface;
import android.widget.CheckBox;

/**
 * Declining the restart takes the HD switch back to where it was.
 */
final class RestartCancelListener implements DialogInterface.OnClickListener {
	final MoreRestartClickListener owner;

	RestartCancelListener(MoreRestartClickListener owner) {
		this.owner = owner;
	}

	public final void onClick(DialogInterface dialog, int which) {
		CheckBox hdCheckBox = MoreActivity.getHdCheckBox(MoreRestartClickListener.getActivity(owner));
		hdCheckBox.setChecked(!hdCheckBox.isChecked());
	}
}
