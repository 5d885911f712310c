/*
 * Lets Enter in the SMS code field confirm the code, by calling a new SmsCodeConfirmListener
 * directly with a null dialog and no challenge.
 */
package com.jaltelio.QDReader.ui.woa;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TableLayout;

/**
 * Enter in the SMS code field confirms it.
 */
final class SmsCodeKeyListener implements View.OnKeyListener {
	final LoginPopupwindowActivity activity;
	private final EditText codeEdit;

	SmsCodeKeyListener(LoginPopupwindowActivity activity, EditText codeEdit, TableLayout layout) {
		this.activity = activity;
		this.codeEdit = codeEdit;
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		// Acts only on Enter's key-up, so each press confirms once; other events return false and
		// go on to the field.
		if (keyCode != KeyEvent.KEYCODE_ENTER || event.getAction() != KeyEvent.ACTION_UP) {
			return false;
		}
		new SmsCodeConfirmListener(activity, codeEdit, null).onClick(null, 0);
		return true;
	}
}
