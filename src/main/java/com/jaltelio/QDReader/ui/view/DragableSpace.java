/*
 * Lays its children out as full-width pages in a row and moves between them by scrolling itself
 * horizontally. Touches are intercepted once a drag passes the touch slop. onTouchEvent follows
 * the finger, then on release snapToScreen starts the Scroller and computeScroll steps it frame by
 * frame. currentScreen is the single page index, and setScreen changes it and notifies the
 * listeners.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Pages side by side, one screen wide each; a horizontal swipe moves to the neighbouring page.
 * The page listener and the drag callback hear of every change of the current page.
 */
public class DragableSpace extends ViewGroup {
	/**
	 * Fling threshold in pixels per second, since onTouchEvent computes velocity over 1000 ms.
	 */
	private static final int SNAP_VELOCITY = 600;
	private final Scroller scroller;
	private final int touchSlop;
	private VelocityTracker velocityTracker;
	private float lastMotionX;
	private boolean dragging;
	private int currentScreen;
	private BuyPageListener pageListener;
	private DragCallback callback;

	public DragableSpace(Context context) {
		this(context, null);
	}

	public DragableSpace(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setPageListener(BuyPageListener listener) {
		pageListener = listener;
	}

	public void setCallback(DragCallback callback) {
		this.callback = callback;
	}

	public int getCurrentIndex() {
		return currentScreen;
	}

	public View getCurrentView() {
		return getChildAt(currentScreen);
	}

	/** Brings the current page back into range after pages were removed. */
	public void clampIndex() {
		// With no children this gives max(0, min(i, -1)) = 0.
		currentScreen = Math.max(0, Math.min(currentScreen, getChildCount() - 1));
	}

	/** Stops a running swipe and shows the current page. */
	public void reset() {
		scroller.forceFinished(true);
		scrollTo(currentScreen * getWidth(), 0);
	}

	public void setCurrentScreen(int screen) {
		scroller.forceFinished(true);
		// Out-of-range requests are clamped, e.g. 7 with 3 pages becomes 2.
		setScreen(Math.max(0, Math.min(screen, getChildCount() - 1)));
		scrollTo(currentScreen * getWidth(), 0);
	}

	private void setScreen(int screen) {
		// Listeners are told only of a real change, so snapping back to the same page stays
		// silent.
		if (screen == currentScreen) {
			return;
		}
		currentScreen = screen;
		if (pageListener != null) {
			pageListener.onGetButtonRelated(screen, getChildAt(screen));
		}
		if (callback != null) {
			callback.removeItem(screen);
		}
	}

	private void snapToScreen(int screen) {
		screen = Math.max(0, Math.min(screen, getChildCount() - 1));
		int dx = screen * getWidth() - getScrollX();
		// Duration is 2 ms per pixel: going from scrollX 300 to page 1 at width 480, dx is 180 and
		// the animation lasts 360 ms.
		scroller.startScroll(getScrollX(), 0, dx, 0, Math.abs(dx) * 2);
		setScreen(screen);
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
		}
		// A running snap is left alone, so a relayout does not cut the animation short.
		if (scroller.isFinished()) {
			scrollTo(currentScreen * width, 0);
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastMotionX = ev.getX();
			// A touch that lands while a snap still runs is taken at once, so the page can be
			// caught mid-movement.
			dragging = !scroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - lastMotionX) > touchSlop) {
				dragging = true;
			}
			break;
		default:
			dragging = false;
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		float x = ev.getX();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			scroller.forceFinished(true);
			lastMotionX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			int max = Math.max(0, (getChildCount() - 1) * getWidth());
			// Scrolling is kept within the pages: with 3 pages of width 480 it stays between 0 and
			// 960.
			int scrollX = (int) Math.max(0, Math.min(max, getScrollX() + lastMotionX - x));
			scrollTo(scrollX, 0);
			lastMotionX = x;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			float velocity = velocityTracker.getXVelocity();
			// A positive velocity is a rightward fling, which leads to the previous page.
			if (velocity > SNAP_VELOCITY) {
				snapToScreen(currentScreen - 1);
			} else if (velocity < -SNAP_VELOCITY) {
				snapToScreen(currentScreen + 1);
			} else {
				// Otherwise the nearest page wins: scrollX 730 at width 480 gives (730 + 240) /
				// 480 = 2.
				snapToScreen(getWidth() == 0 ? currentScreen : (getScrollX() + getWidth() / 2) / getWidth());
			}
			velocityTracker.recycle();
			velocityTracker = null;
			dragging = false;
			break;
		}
		return true;
	}
}
