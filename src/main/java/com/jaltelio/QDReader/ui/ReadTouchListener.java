/*
 * Feeds every touch on the reading view to the activity's gesture detector. It returns false so
 * the view still handles the touch itself.
 */
package com.jaltelio.QDReader.ui;

import android.view.MotionEvent;
import android.view.View;

final class ReadTouchListener implements android.view.View.OnTouchListener {

	ReadTouchListener(HtmlReadActivity activity) {
		this.activity = activity;
	}

	public final boolean onTouch(View v, MotionEvent e) {
		activity.gestureDetector.onTouchEvent(e);
		return false;
	}

	final HtmlReadActivity activity;
}
