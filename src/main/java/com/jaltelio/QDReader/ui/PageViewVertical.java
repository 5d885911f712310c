package com.jaltelio.QDReader.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.widget.Scroller;

/**
 * Scrolls pages vertically: the first bitmap follows the drag offset currentY - startY, and the
 * second is drawn one viewHeight above or below it.
 */
public final class PageViewVertical extends BasePageView {

	// Y Screen coordinate where the touch or swipe began on screen
	float startY = 0;
	// Y Screen coordinate that tracks touch or swipe motion
	float currentY = 0;
	// the page flip animation Scroller
	Scroller scroller;

	// whether the page is in the process of flipping
	public boolean isFlipping() {
		return flipping;
	}

	// Used to keep track if the flip is still in process
	boolean flipping = false;

	public PageViewVertical(final Context context) {
		super(context);
		scroller = new Scroller(getContext());
	}

	// whether the swipe began in the upper half of the view
	public boolean isStartInUpperHalf() {
		// Integer division, so with viewHeight 801 the split is at 400; a start exactly on the
		// split counts as the lower half.
		return startY < viewHeight / 2;
	}

	public boolean onDown(final MotionEvent e) {

		flipping = true;

		// Provisional; onScroll overwrites bottomHalf with the drag direction once the finger
		// moves.
		if (isStartInUpperHalf())
			bottomHalf = false;
		else
			bottomHalf = true;

		currentY = e.getY();

		touchConsumed = false;

		postInvalidate();
		return false;
	}

	public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
		flipped = false;
		if (e1 != null && e2 != null) {
			// Flings covering 50 px or less vertically, or slower than 50 px/s, start no animation
			// and leave the release to handleTouch.
			boolean horizontalIntersection = Math.abs(e1.getY() - e2.getY()) > 50;
			// fling vertically (down and up)
			if (horizontalIntersection) {
				if (velocityY < -50) {
					flipped = true;
					// A fling in the same direction as the drag completes the turn; the opposite
					// direction returns the page.
					if (bottomHalf)
						animateTurn(false);
					else
						animateTurn(true); // don't turn current page
				} else if (velocityY > 50) {
					if (bottomHalf) {
						flipped = true;
						animateTurn(true); // don't turn current page
					} else {
						flipped = true;
						animateTurn(false);
					}
				}
			}

			needsScroll = false;

			invalidate();
			return true;
		}
		return false;
	}

	// start the page scroll animation; true scrolls the page back to where the
	// drag began, false scrolls it a full page height away
	private void animateTurn(boolean doTurn) {
		// handleTouch returns this, so the touch counts as consumed only when the page is sent
		// back.
		touchConsumed = doTurn;

		if (bottomHalf) {

			if (!doTurn)
				scroller.startScroll(0, (int) currentY, 0, (int) startY - (int) currentY - viewHeight, animDuration);
			else
				scroller.startScroll(0, (int) currentY, 0, (int) startY - (int) currentY, animDuration);
		} else {
			if (!doTurn)
				scroller.startScroll(0, (int) currentY, 0, viewHeight - ((int) currentY - (int) startY), animDuration);
			else
				scroller.startScroll(0, (int) currentY, 0, (int) startY - (int) currentY, animDuration);
		}
	}

	public boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX, final float distanceY) {

		currentY = e2.getY();

		// From here on bottomHalf means the finger is at or above its start point, not which half
		// was touched.
		if (currentY > startY)
			bottomHalf = false;
		else
			bottomHalf = true;

		postInvalidate();

		return false;
	}

	public boolean handleTouch(final MotionEvent event) {
		// let the gesture detector inspect all events.
		gestureDetector.onTouchEvent(event);

		if (velocityTracker == null)
			velocityTracker = VelocityTracker.obtain();
		velocityTracker.addMovement(event);

		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {

			if (!tapped) {
				if (!flipped && !longPressed) // if no swipe occurred
				{
					boolean horizontalIntersection = Math.abs(event.getY() - startY) > 50;
					if (horizontalIntersection) // if movement was vertical
												// (half or full page swipe)
					{
						// Units are px/s, capped at 50 in magnitude, so the 10 px/s tests below
						// only separate slow drags from still ones.
						velocityTracker.computeCurrentVelocity(1000, 50);
						float velocityY = velocityTracker.getYVelocity();
						float velocityX = velocityTracker.getXVelocity();

						velocityTracker.recycle();
						velocityTracker = null;

						// must move with a minimum velocity before any action
						if (Math.abs(velocityY) > 10 || Math.abs(velocityX) > 10) {
							// swipe up
							flipped = false;
							if (velocityY < -10) {
								flipped = true;
								if (!bottomHalf)
									animateTurn(true); // don't turn current page
								else
									animateTurn(false);
							}
							// swipe down
							else if (velocityY > 10) {
								// swipe from lower half of screen
								if (bottomHalf) {
									flipped = true;
									animateTurn(true); // don't turn current page
								}
								// swipe from top half of screen
								else {
									flipped = true;
									animateTurn(false);
								}
							}
							invalidate();
						}
					}
				}
				// Any release that started no turn and was not a tap scrolls the page back to its
				// start.
				if (!flipped) {
					animateTurn(true);
					invalidate();
				}
			}

			// Per-gesture flags are cleared on every up or cancel.
			tapped = false;
			flipped = false;
			longPressed = false;
		}
		return touchConsumed;
	}

	public boolean onSingleTapUp(final MotionEvent e) {
		tapped = true;
		animateTurn(false);
		postInvalidate();
		return false;
	}

	@Override
	public void abortScroll() {
		if (!scroller.isFinished())
			scroller.abortAnimation();
		// currentY keeps its last scroller value; only the animation and the flipping flag stop.
		flipping = false;
	}

	@Override
	public void onDragStart(float initialX, float initialY) {
		startY = initialY;
	}

	@Override
	public void resetPosition() {
		startY = 0;
		// With both at zero, onDraw shows the first page at 0 and the second a full height above
		// it.
		currentY = 0;
	}

	// calculate whether we need to scroll the page up or down
	private void scrollToTarget(int duration) {
		if (isStartInUpperHalf()) {
			// From turnPrev, startY 0 with viewHeight 800 scrolls 0 to 800.
			int dy = (viewHeight - (int) currentY) + (int) startY;
			scroller.startScroll(0, (int) currentY, 0, dy, duration);
		} else {
			// From turnNext, startY 800 scrolls 800 to 1, leaving the second page at offset 1
			// rather than 0.
			int dy = ((0 - (int) currentY) + (int) startY - viewHeight) + 1;
			scroller.startScroll(0, (int) currentY, 0, dy, duration);
		}
	}

	// ***********************************************************************
	// Overridden Methods
	// ***********************************************************************

	@Override
	public void turnNext() {
		startY = viewHeight;
		currentY = viewHeight;
		scrollToTarget(animDuration);
		postInvalidate();
	}

	@Override
	public void turnPrev() {
		startY = 0;
		currentY = 0;
		scrollToTarget(animDuration);
		postInvalidate();
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
		if (scroller.computeScrollOffset()) {
			currentY = scroller.getCurrY();
			postInvalidate();
		}
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		canvas.drawColor(0xFFAAAAAA);

		// The second page is drawn first so the first page covers it where they overlap.
		Bitmap toDraw = secondBitmap;

		float offset = 0;
		// Dragged up, or not moved from a lower-half start: the second page sits below the first;
		// otherwise above it.
		if (currentY < startY || (!isStartInUpperHalf() && currentY == startY)) {
			// e.g. viewHeight 800, startY 600, currentY 400: second page at 600, first at -200.
			offset = 0 - startY + currentY + viewHeight;
			if (offset <= 1) {
				flipping = false;
			}
		} else {
			offset = currentY - startY - viewHeight;
			if (offset >= 0) {
				flipping = false;
			}
		}
		canvas.save();
		if (toDraw != null && !toDraw.isRecycled()) {
			canvas.drawBitmap(toDraw, 0, offset, null);
		}
		canvas.restore();

		toDraw = firstBitmap;
		if (currentY < startY || (!isStartInUpperHalf() && currentY == startY)) {
			offset = 0 - startY + currentY;
			if (offset <= 1 - viewHeight) {
				flipping = false;
			}
		} else {
			offset = currentY - startY;
			if (offset >= viewHeight - 1) {
				flipping = false;
			}
		}
		canvas.save();
		if (toDraw != null && !toDraw.isRecycled()) {
			canvas.drawBitmap(toDraw, 0, offset, null);
		}
		canvas.restore();
	}

	@Override
	public int getDirection(float currentX, float currentY) {
		int tmp = 0;
		// Uses the argument currentY, not the field; 1 means moved up more than 20 px, 2 down more
		// than 20.
		if ((startY - currentY) > 20)
			tmp = 1;
		else if (currentY - startY > 20)
			tmp = 2;

		return tmp;
	}

}
