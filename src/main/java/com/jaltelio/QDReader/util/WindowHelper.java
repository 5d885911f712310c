package com.jaltelio.QDReader.util;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/**
 * The reader's own screen brightness, set on the window and taken back when reading pauses.
 */
public final class WindowHelper {

	/**
	 * Level 1..10 is a tenth of full brightness each.
	 */
	public final void setBrightness(Activity activity, int level) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.screenBrightness = Math.max(1, Math.min(10, level)) / 10f;
	}

	/**
	 * Gives the brightness back to the system setting.
	 */
	public final void reset(Activity activity) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
	}

	/**
	 * Makes the changed attributes of the window take effect.
	 */
	public static void apply(Window window) {
		window.setAttributes(window.getAttributes());
	}
}
