/*
 * Handles reader gestures but acts only on single taps. Every callback returns false, so no event
 * is ever marked consumed.
 */
package com.jaltelio.QDReader.ui;

import android.view.MotionEvent;

import com.jaltelio.QDReader.model.SettingItem;

final class ReadGestureListener implements android.view.GestureDetector.OnGestureListener {

	ReadGestureListener(HtmlReadActivity activity) {
		this.activity = activity;
	}

	public final boolean onDown(MotionEvent ev) {
		return false;
	}

	public final boolean onFling(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1) {
		return false;
	}

	public final void onLongPress(MotionEvent ev) {
	}

	public final boolean onScroll(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1) {
		return false;
	}

	public final void onShowPress(MotionEvent ev) {
	}

	public final boolean onSingleTapUp(MotionEvent ev) {
		// a tap in the centre third of the screen opens the menu
		if (ev.getX() > (float)(activity.screenWidth / 3) && ev.getX() < (float)(2 * (activity.screenWidth / 3)) && ev.getY() > (float)(activity.screenHeight / 3) && ev.getY() < (float)(2 * (activity.screenHeight / 3)))
		{
			SettingItem setting = activity.getDataAccess().getSetting("SettingPopMenu");
			// The menu toggles when the SettingPopMenu setting is missing or equals 0 in any case.
			// Any other value stops the tap from opening it.
			if (setting == null || setting.value.equalsIgnoreCase("0"))
				activity.menuHelper.toggleMenu();
		}
		return false;
	}

	final HtmlReadActivity activity;
}
