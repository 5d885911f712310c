/*
 * Lets the user drag the BrowserView icon layout up and down. DOWN records the raw Y. MOVE shifts
 * the layout by the finger's travel once it passes a small threshold, keeps it between 0 and
 * owner.iconBottom, and stores the new top in layoutTop. UP ends the drag; lastY and dragging
 * carry state between the events of one gesture.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.MotionEvent;
import android.view.View;

//拖动触屏监听
final class DragTouchListener implements View.OnTouchListener {
	int lastY;
    boolean dragging;
	final BrowserView owner;

    DragTouchListener(BrowserView owner) {
    	this.owner = owner;
        dragging = false;
    }

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
	    boolean result = false;
	    switch (event.getAction()) {
	        case MotionEvent.ACTION_DOWN:
	        	lastY = (int) event.getRawY();
	            break;
	        case MotionEvent.ACTION_MOVE: {
	                    int distance = (int) event.getRawY() - lastY;
	                    // Until a drag starts, moves of under 20 pixels either way are ignored;
	                    // once dragging, every move counts. For example, lastY 100 and rawY 115
	                    // give distance 15 and no movement.
	                    if (!dragging
	                            && (distance > -20 && distance < 20)) {
	                        dragging = false;
	                        break;
	                    }
	                    dragging = true;
	                    int top = owner.iconLayout.getTop();
	                    top += distance;
	                    int bottom = owner.iconLayout.getBottom();
	                    bottom += distance;
	                    // Each clamp keeps the layout's height: a top below 0 becomes 0 to height,
	                    // and a bottom past iconBottom becomes iconBottom minus height to
	                    // iconBottom.
	                    if (top < 0) {
	                        top = 0;
	                        bottom = 0 + owner.iconLayout.getHeight();
	                    }
	                    if (bottom > owner.iconBottom) {
	                        bottom = owner.iconBottom;
	                        top = bottom - owner.iconLayout.getHeight();
	                    }
	                            owner.iconLayout.layout(0, top,
	                                    owner.iconLayout.getRight(), bottom);
	                            owner.layoutTop = top;
	                    // lastY is reset after each applied move, so distance is measured per
	                    // event, not from the start of the gesture.
	                    lastY = (int) event.getRawY();
	                    result = true;
	                }
	            break;
	        case MotionEvent.ACTION_UP:
	            // Only the UP that ends a drag returns true and consumes the event, so the view's
	            // own touch handling does not also treat it as a tap.
	            if (dragging) {
	                dragging = false;
	                result = true;
	            }
	            break;
	        default:
	            break;
	    }
	    return result;
	}

}
