/*
 * Any touch on the view shows the icon layout if it is gone and calls scheduleHide each time;
 * returning false leaves the event to other handlers.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.MotionEvent;
import android.view.View;

//触屏监听
final class ShowOnTouchListener implements View.OnTouchListener {
	final BrowserView owner;
	ShowOnTouchListener(BrowserView owner) {
		this.owner=owner;
	}

	@Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (owner.iconLayout.getVisibility() == View.GONE) {
            owner.iconLayout.setVisibility(View.VISIBLE);
        }
        BrowserView.scheduleHide(owner);
        return false;
    }
}
