package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * A Gallery inside a ViewPager page: while a finger is on the gallery the pager leaves the swipe to
 * it.
 */
public class SmoothGallery extends Gallery {
	private ViewPager pager;

	public SmoothGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPager(ViewPager pager) {
		this.pager = pager;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (pager != null) {
			int action = event.getAction();
			pager.requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
		}
		return super.onTouchEvent(event);
	}
}
