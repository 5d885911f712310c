/*
 * Holds what every page view shares: the view size, the two page bitmaps, an optional background
 * bitmap, the renderer, the touch handler and the gesture flags. Subclasses draw, animate and turn
 * pages. The constructor makes this view the listener of a gesture detector, so the detector's
 * callbacks fire only when a subclass passes events to it. The default callbacks do nothing except
 * onLongPress, which sets longPressed. setBitmaps reads the renderer's touch point, so the
 * renderer must be set before the bitmaps for pagePoints to be refreshed.
 */
package com.jaltelio.QDReader.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.GestureDetectorCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.jaltelio.QDReader.pagination.BasePageRenderer;
import com.jaltelio.QDReader.ui.v3.view.TouchHandler;

public abstract class BasePageView extends View implements GestureDetector.OnGestureListener {

	/**
	 * The defaults of 480 by 800 stay in use until setSize is called, and subclasses size their
	 * clip and scroll distances from these values.
	 */
	protected int viewWidth = 480;
	protected int viewHeight = 800;

	protected Bitmap firstBitmap = null;
	protected Bitmap secondBitmap = null;
	protected TouchHandler touchHandler;
	protected BasePageRenderer renderer;

	protected Bitmap bgBitmap = null;
	protected VelocityTracker velocityTracker;
	protected GestureDetectorCompat gestureDetector;

	// set when a swipe or fling started a page scroll
	protected boolean flipped = false;
	protected boolean needsScroll = false;
	// set when the page is tapped
	protected boolean tapped = false;
	protected boolean dragging = false;
	// if page is long pressed, ignore normal scrolling behavior
	protected boolean longPressed = false;

	/**
	 * PageViewVertical returns this from handleTouch. onDown sets it false and animateTurn sets it
	 * to its argument.
	 */
	protected boolean touchConsumed = true;
	protected boolean bottomHalf = true;

	protected int pageBackgroundColor = 0xFFAAAAAA;

	protected int animDuration = 500;

	protected boolean bitmapsSet = false;

	protected float pagePoints[] = new float[2];
	public boolean enabled = true;

	protected float offsetFactor = 0;

	// **********************************************************
	//
	// Getters and Setters
	//
	// **********************************************************

	public float getOffsetFactor() {
		return 0;
	}

	public final void setOffsetFactor(float offsetFactor) {
		this.offsetFactor = offsetFactor;
	}

	public BasePageView(final Context context) {
		super(context);
		// The detector only reports gestures for events a subclass passes to
		// gestureDetector.onTouchEvent.
		gestureDetector = new GestureDetectorCompat(context, this);
	}

	public final void setPageBackground(int color) {
		pageBackgroundColor = color;
	}

	/**
	 * Sets the size of this page view.
	 */

	public void setSize(final int viewWidth, final int viewHeight) {
		this.viewWidth = viewWidth;
		this.viewHeight = viewHeight;
	}

	public final void setBgBitmap(final Bitmap bmp) {
		bgBitmap = bmp;
	}

	public final void setBitmaps(final Bitmap firstBitmap, final Bitmap secondBitmap) {
		this.firstBitmap = firstBitmap;
		this.secondBitmap = secondBitmap;

		// The flag is set on every call, even when both bitmaps are null.
		bitmapsSet = true;

		// Without a renderer, pagePoints keeps its earlier array, which starts as two zeros.
		if (renderer != null)
			pagePoints = renderer.getTouchPoint();
	}

	public final void setRenderer(final BasePageRenderer renderer) {
		this.renderer = renderer;
	}

	public final void setTouchHandler(final TouchHandler touchHandler) {
		this.touchHandler = touchHandler;
	}

	public void onFinish() {
	}

	/**
	 * Turns to the next page.
	 */
	public abstract void turnNext();

	/**
	 * Turns to the previous page.
	 */
	public abstract void turnPrev();

	public abstract boolean isFlipping();

	/**
	 * Returns the direction of the drag from the start position: 0 for none,
	 * otherwise 1 or 2.
	 */
	public abstract int getDirection(float currentX, float currentY);

	public abstract void resetPosition();

	public abstract boolean isStartInUpperHalf();

	public abstract void abortScroll();

	// touch
	public abstract void onDragStart(final float x, final float y);

	/**
	 * Respond to a touch event on the page.
	 */
	public abstract boolean handleTouch(final MotionEvent event);

	/**
	 * These defaults consume nothing. Subclasses override only the gestures they act on.
	 */
	public boolean onDown(final MotionEvent e) {
		return false;
	}

	public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
		return false;
	}

	/**
	 * The flag stays set until a subclass clears it. PageViewVertical clears it on up or cancel,
	 * so a long press blocks that gesture's swipe handling.
	 */
	public void onLongPress(final MotionEvent e) {
		longPressed = true;
	}

	public boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX, final float distanceY) {
		return false;
	}

	public void onShowPress(final MotionEvent e) {
	}

	public boolean onSingleTapUp(final MotionEvent e) {
		return false;
	}

}
