package com.jaltelio.QDReader.ui.v3.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch anywhere on the setting guide closes it.
 */
final class GuidePopupTouchListener implements View.OnTouchListener {
	final UserCenterTitleView owner;

	GuidePopupTouchListener(UserCenterTitleView owner) {
		this.owner = owner;
	}

	public final boolean onTouch(View view, MotionEvent event) {
		owner.dismissSettingGuide();
		return true;
	}
}
