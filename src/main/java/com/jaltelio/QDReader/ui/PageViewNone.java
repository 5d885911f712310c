package com.jaltelio.QDReader.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

/**
 * Page view without animation: a horizontal drag of more than 20 px turns the page at once (left
 * for the next page, right for the previous one), as does a tap beside the middle; the new page is
 * shown whole.
 */
public final class PageViewNone extends BasePageView {
	private float downX;

	public PageViewNone(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(pageBackgroundColor);
		if (secondBitmap != null && !secondBitmap.isRecycled())
			canvas.drawBitmap(secondBitmap, 0, 0, null);
	}

	@Override
	public boolean handleTouch(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			downX = event.getX();
		else if (event.getAction() == MotionEvent.ACTION_UP) {
			// a tap turns the page by the side it hit; after a drag the handler finds it turned
			if (touchHandler != null)
				touchHandler.handleTouch(event);
			postInvalidate();
		}
		return false;
	}

	// 1: dragged left, 2: dragged right, 0: not far enough
	@Override
	public int getDirection(float x, float y) {
		if (downX - x > 20)
			return 1;
		return x - downX > 20 ? 2 : 0;
	}

	@Override
	public void onDragStart(float x, float y) {
		downX = x;
	}

	@Override
	public boolean isStartInUpperHalf() {
		return downX < viewWidth / 3;
	}

	@Override
	public void turnNext() {
		postInvalidate();
	}

	@Override
	public void turnPrev() {
		postInvalidate();
	}

	@Override
	public boolean isFlipping() {
		return false;
	}

	@Override
	public void resetPosition() {
	}

	@Override
	public void abortScroll() {
		postInvalidate();
	}
}
