/*
 * After every layout and every scroll, checks whether the view can still scroll right, then calls
 * showLoading or hideLoading on the listener given to setScrollListener. The listener therefore
 * hears the state again on each change.
 */
package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * Tells its listener whether more content lies to the right (showLoading) or not (hideLoading).
 */
public class QDHorizontalScrollView extends HorizontalScrollView {
	private LoadingStateListener listener;

	public QDHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollListener(LoadingStateListener listener) {
		this.listener = listener;
	}

	private void notifyListener() {
		if (listener != null) {
			// Direction 1 means right. The check is false at the right end, or when the content is
			// no wider than the view.
			if (canScrollHorizontally(1)) {
				listener.showLoading();
			} else {
				listener.hideLoading();
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		notifyListener();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		notifyListener();
	}
}
