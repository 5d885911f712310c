/*
 * Consumes touches while host.pager reports it is expanded, calling expand() on it; otherwise it
 * returns false so the touch passes on.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.MotionEvent;
import android.view.View;

final class DismissTouchListener implements View.OnTouchListener {
	
	final TopListView host;
	
	DismissTouchListener(TopListView host) {
		
		this.host = host;
	}
	
	public final boolean onTouch(View view, MotionEvent event) {
		
		if (host.pager.isExpanded()) {
			host.pager.expand();
			return true;
		}
		return false;
	}

}
