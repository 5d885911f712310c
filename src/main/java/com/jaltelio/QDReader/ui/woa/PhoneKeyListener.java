/*
 * Lets Enter in the phone field do what the dialog's confirm button does, by calling a new
 * PhoneLoginDialogClickListener with a null dialog.
 */
package com.jaltelio.QDReader.ui.woa;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TableLayout;

/**
 * Enter in the phone number field confirms it.
 */
final class PhoneKeyListener implements View.OnKeyListener {
	final LoginPopupwindowActivity activity;
	private final TableLayout layout;

	PhoneKeyListener(LoginPopupwindowActivity activity, EditText phoneEdit, TableLayout layout) {
		this.activity = activity;
		this.layout = layout;
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		// Only Enter's key-up acts, so one press fires once; other events return false and reach
		// the field.
		if (keyCode != KeyEvent.KEYCODE_ENTER || event.getAction() != KeyEvent.ACTION_UP) {
			return false;
		}
		new PhoneLoginDialogClickListener(activity, layout).onClick(null, 0);
		return true;
	}
}
