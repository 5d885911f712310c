/*
 * ViewPager whose swiping can be switched off: while swipeBlocked is set, both touch handlers
 * return false without reaching ViewPager, so the pages cannot be dragged.
 */
package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class QDViewPager extends ViewPager {

	public QDViewPager(Context context) {
		super(context);
	}

	public QDViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Starts false, so swiping works until disableSwipe is called.
	 */
	boolean swipeBlocked;
	
    public final void enableSwipe() {
        swipeBlocked = false;
    }

    public final void disableSwipe() {
        swipeBlocked = true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return (swipeBlocked) ? false : super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return (swipeBlocked) ? false : super.onTouchEvent(ev);
    }
}
