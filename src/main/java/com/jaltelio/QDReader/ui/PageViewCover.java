package com.jaltelio.QDReader.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.widget.Scroller;

/**
 * Page view that turns pages by sliding one page over the other, drawing a
 * shadow on the edge of the moving page.
 */
public final class PageViewCover extends BasePageView {

    Scroller scroller;

    /**
     * Construct a cover view.
     *
     * @param context
     *            A {@code Context} object to pass to {@code super()}.
     */
    public PageViewCover(final Context context) {
        super(context);
        scroller = new Scroller(getContext());
    }

    /**
     * Call this method to auto-scroll the current page view.
     *
     * @param duration
     *            The duration in milli-seconds.
     */
    private void autoScroll(final int duration) {

        if (isStartInUpperHalf()) {
            /*
             * Touch point is in the left third of the view, so we are flipping
             * the previous page.
             */
            scroller.startScroll((int) curX, 0, viewWidth - (int) curX, 0,
                    duration);
        } else {
            /*
             * Touch point is in the right two-thirds of the view, so we are
             * flipping the next page.
             */
            scroller.startScroll((int) curX, 0, 0 - (int) curX + (int) downX
                    - viewWidth, 0, duration);
        }
    }

    /**
     * Draw a page shifted by the drag distance minus the page width, with a
     * shadow on its right edge while animating.
     *
     * @param canvas
     *            A {@code Canvas} object on which to draw.
     * @param bitmap
     *            The bitmap to draw.
     */
    private void drawPageLeft(final Canvas canvas, final Bitmap bitmap) {
        float offsetX = 0.1f;
        if (curX > downX || isStartInUpperHalf() && curX == downX) {
            offsetX = curX - downX - viewWidth;
            if ((int) offsetX >= 0) {
                animating = false;
            }
        }

        canvas.save();

        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, offsetX, 0, null);
        }

        if ((curX > downX || isStartInUpperHalf() && curX == downX) && animating) {
            shadowDrawable.setBounds((int) offsetX + viewWidth - 1, 0,
                    (int) offsetX + viewWidth + 20, viewHeight);

            shadowDrawable.draw(canvas);
        }

        canvas.restore();
    }

    /**
     * Draw a page shifted by the drag distance, with a shadow on its right
     * edge while animating.
     *
     * @param canvas
     *            A {@code Canvas} object on which to draw.
     * @param bitmap
     *            The bitmap to draw.
     */
    private void drawPageRight(final Canvas canvas, final Bitmap bitmap) {

        float offsetX = 0.1f;

        if (curX < downX || (!isStartInUpperHalf() && curX == downX)) {
            offsetX = curX - downX;
            if ((int) offsetX <= 0 - viewWidth) {
                animating = false;
            }
        }

        canvas.save();

        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, offsetX, 0, null);
        }

        if ((curX < downX || (!isStartInUpperHalf() && curX == downX)) && animating) {
            // Draw shadow.
            shadowDrawable.setBounds((int) offsetX + viewWidth - 1, 0,
                    (int) offsetX + viewWidth + 20, viewHeight);

            shadowDrawable.draw(canvas);
        }

        canvas.restore();
    }

    /**
     * Call this method to begin flipping to the next or previous page.
     *
     * @param usedUserSpeed
     *            {@code true} to scroll the page back to where the touch
     *            started, {@code false} to complete the flip.
     */
    private void startFlip(final boolean usedUserSpeed) {

        touchConsumed = usedUserSpeed;

        if (bottomHalf) {
            if (!usedUserSpeed) {
                scroller.startScroll((int) curX, 0,
                        (int) downX - (int) curX - viewWidth, 0, animDuration);
            } else {
                scroller.startScroll((int) curX, 0, 0 - (int) curX
                        + (int) downX, 0, animDuration);
            }
        } else {
            if (!usedUserSpeed) {
                scroller.startScroll((int) curX, 0, viewWidth
                        - ((int) curX - (int) downX), 0, animDuration);
            } else {
                scroller.startScroll((int) curX, 0, (int) downX - (int) curX, 0,
                        animDuration);
            }
        }

    }

    /**
     * Pass a touch event to the gesture detector and, when the touch ends,
     * complete the flip or scroll back depending on the velocity.
     */
    @Override
    public final boolean handleTouch(final MotionEvent event) {
        gestureDetector.onTouchEvent(event);

        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        
        velocityTracker.addMovement(event);

        if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (!tapped && !flipped && !longPressed) {
                if (Math.abs(event.getX() - downX) > 50) {
                    velocityTracker.computeCurrentVelocity(1000, 50);
                    float yVelocity = velocityTracker.getYVelocity();
                    float xVelocity = velocityTracker.getXVelocity();
                    
                    velocityTracker.recycle();
                    velocityTracker = null;
                    
                    if (Math.abs(yVelocity) > 10 || Math.abs(xVelocity) > 10) {
                        
                        flipped = false;
                        
                        if (xVelocity < -10) {
                            flipped = true;
                            if (!bottomHalf) {
                                startFlip(true);
                            } else {
                                startFlip(false);
                            }
                        } else if (xVelocity > 10) {
                            if (bottomHalf) {
                                flipped = true;
                                startFlip(true);
                            } else {
                                flipped = true;
                                startFlip(false);
                            }
                        }
                        invalidate();
                    }
                }
            }

            if (!tapped && !flipped) {
                startFlip(true);
                invalidate();
            }
            
            tapped = false;
            flipped = false;
            longPressed = false;
        }
        return touchConsumed;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void computeScroll() {
        super.computeScroll();

        if (scroller.computeScrollOffset()) {
            curX = scroller.getCurrX();
            postInvalidate();
        }
    }

    /**
     * Method called by {@code GestureDetector} after calling the detectors
     * {@code onTouch} method. {@inheritDoc}
     */
    @Override
    public final boolean onDown(final MotionEvent event) {

        animating = true;

        if (isStartInUpperHalf()) {
            bottomHalf = false;
        } else {
            bottomHalf = true;
        }

        curX = event.getX();
        
        touchConsumed = false;
        postInvalidate();

        return false;
    }

    /**
     * Method that draws the current and next pages, using the x values for
     * positioning and shadowing. {@inheritDoc}
     */
    @Override
    protected final void onDraw(final Canvas canvas) {

        canvas.drawColor(0xffAAAAAA);

        if((curX < downX) || ((!isStartInUpperHalf()) && (curX == downX))){
            drawPageLeft(canvas, firstBitmap);
            drawPageRight(canvas, secondBitmap);
        }else{
            drawPageRight(canvas,secondBitmap);
            drawPageLeft(canvas, firstBitmap);
        }
        


    }

    /**
     * Method called by {@code GestureDetector} after calling the
     * detector's {@code onTouch} method. {@inheritDoc}
     */
    @Override
    public final boolean onFling(final MotionEvent e1, final MotionEvent e2,
            final float velocityX, final float velocityY) {
        boolean isFling = false;

        flipped = false;
        
        if (e1 != null && e2 != null) {

            // Pixels currently touched.
            float pixelsTouched = Math.abs((e1.getX() - e2.getX()));

            // Only do anything if the fling is greater than 50 pixels.
            
            if (pixelsTouched > 50) {

                if (velocityX < -50) {
                    flipped = true;
                    if (!bottomHalf) {
                        startFlip(true);
                    } else {
                        startFlip(false);
                    }
                } else if (velocityX > 50) {
                    if (bottomHalf) {
                        flipped = true;
                        startFlip(true);
                    } else {
                        flipped = true;
                        startFlip(false);
                    }
                }
            }

            isFling = true;
            needsScroll = false;
            invalidate();
        }
        
        return isFling;

    }

    /**
     * Method that captures and responds to the
     * {@code MotionEvent.ACTION_MOVE} action. The method is called by the
     * {@code GestureDetector} method of the same name, after passing the
     * method the Android system produced. {@inheritDoc}
     */
    @Override
    public final boolean onScroll(final MotionEvent event1,
            final MotionEvent event2, final float distanceX,
            final float distanceY) {
        curX = event2.getX();

        
        if (curX > downX) {
            bottomHalf = false;
        } else {
            bottomHalf = true;
        }

        

        postInvalidate();
        
        
        return false;
    }

    /**
     * {@inheritDoc} Method called by {@code GestureDetector} after calling the
     * detectors {@code onTouch} method.
     */
    @Override
    public final void onShowPress(final MotionEvent event) {

    }

    /**
     * Method called by {@code GestureDetector} after calling the
     * {@code GestureDetector} {@code onTouch} method. {@inheritDoc}
     */
    @Override
    public final boolean onSingleTapUp(final MotionEvent event) {
        tapped = true;
        startFlip(false);
        postInvalidate();
        return false;
    }

	// 1: dragged left, 2: dragged right, 0: not far enough to flip
	@Override
	public final int getDirection(float x, float y) {
		if (downX - x > 20)
			return 1;
		else if (x - downX > 20)
			return 2;
		else
			return 0; 
	}

	@Override
	public final void onDragStart(float x, float y) {
		downX=x;
	}

	@Override
	public final boolean isStartInUpperHalf() {
		return downX < viewWidth / 3;
	}

	@Override
	public final void turnNext() {
		animating = true;
		downX = viewWidth;
		curX = viewWidth;
		autoScroll(animDuration);
		postInvalidate();
	}

	@Override
	public final void turnPrev() {
		animating = true;
		downX = 0;
		curX = 0;
		autoScroll(animDuration);
		postInvalidate();
	}

    @Override
    public final boolean isFlipping() {
        return animating;
    }

    @Override
	public final void abortScroll() {
        if (! scroller.isFinished()) {
            scroller.abortAnimation();
        }
        animating = false;
	}

    @Override
    public final void resetPosition() {
        downX =0;
        curX =0;
    }
    
    boolean animating = false;
    float downX = 0.1f;
    float curX = 0.1f;

    int[] shadowColors = new int[] { 0x80000000, 0x00000000 };
    GradientDrawable shadowDrawable = new GradientDrawable(
            GradientDrawable.Orientation.RIGHT_LEFT, shadowColors);
    
    {
        shadowDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
    }

}
