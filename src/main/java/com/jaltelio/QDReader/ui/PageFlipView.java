package com.jaltelio.QDReader.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.widget.Scroller;

/**
 * Page view that turns pages by sliding the current and the next page side
 * by side.
 */
public final class PageFlipView extends BasePageView {
    Scroller scroller;

    float downX = 0.0f;
    float curX = 0.0f;
    boolean animating = false;

    /**
     * Construct a page flip view.
     *
     * @param context
     *            A {@code Context} object to pass to {@code super()}.
     */
    public PageFlipView(final Context context) {
        super(context);

        scroller = new Scroller(getContext());
    }

    @Override
    public final void turnNext() {
        downX = viewWidth;
        curX = viewWidth;
        autoScroll(animDuration);
        postInvalidate();
    }

    @Override
    public final void turnPrev() {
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
    public final void resetPosition() {
        downX = 0;
        curX = 0;
    }

    @Override
    public final void abortScroll() {
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        animating = false;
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
        downX = x;
    }

    @Override
    public final boolean isStartInUpperHalf() {
        return downX < viewWidth / 3;
    }

    /**
     * Call this method to auto-scroll the current page view.
     * 
     * @param duration The duration in milli-seconds.
     */
    private void autoScroll(final int duration) {
        if (isStartInUpperHalf()) {
            /*
             * Touch point is in the left third of the view, so we are flipping
             * the previous page.
             */
            int distance = viewWidth - (int) curX + (int) downX;
            scroller.startScroll((int) curX, 0, distance, 0, duration);
        } else {
            /*
             * Touch point is in the right two-thirds of the view, so we are
             * flipping the next page.
             */
            int distance = 0 - (int) curX + (int) downX - viewWidth + 1;
            scroller.startScroll((int) curX, 0, distance, 0, duration);
        }
    }

    /**
     * Call this method to begin flipping to the next or previous page.
     * 
     * @param usedUserSpeed {@code true} to scroll the page back to where the
     *            touch started, {@code false} to complete the flip.
     */
    private void startFlip(final boolean usedUserSpeed) {
        touchConsumed = usedUserSpeed;

        if (bottomHalf) {
            if (!usedUserSpeed) {
                scroller.startScroll((int) curX, 0, (int) downX - (int) curX - viewWidth, 0, animDuration);
            } else {
                scroller.startScroll((int) curX, 0, 0 - (int) curX + (int) downX, 0, animDuration);
            }
        } else {
            if (!usedUserSpeed) {
                scroller.startScroll((int) curX, 0, viewWidth - ((int) curX - (int) downX), 0, animDuration);
            } else {
                scroller.startScroll((int) curX, 0, (int) downX - (int) curX, 0, animDuration);
            }
        }
    }

    /**
     * Pass a touch event to the gesture detector and, when the touch ends,
     * complete the flip or scroll back depending on the velocity.
     */
    @Override
    public final boolean handleTouch(MotionEvent event) {
        gestureDetector.onTouchEvent(event);

        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }

        velocityTracker.addMovement(event);

        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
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
    public final boolean onDown(MotionEvent event) {

        animating = true;

        if (isStartInUpperHalf()) {
            bottomHalf = false;
        } else {
            bottomHalf = true;
        }

        curX = event.getX();

        touchConsumed = false;

        return false;
    }

    /**
     * Method that draws the current and next pages, using the x values for
     * positioning. {@inheritDoc}
     */
    @Override
    protected final void onDraw(final Canvas canvas) {
        float offsetX;
        canvas.drawColor(0xffAAAAAA);
        
        Bitmap bitmap = firstBitmap;

        if (curX < downX || ((!isStartInUpperHalf()) && (curX == downX))) {
            offsetX = 0 - downX + curX + viewWidth;
            if (offsetX <= 1) {
                animating = false;
            }
        } else {
            offsetX = curX - downX - viewWidth;
            if (offsetX >= 0) {
                animating = false;
            }
        }
        // draw the current page
        canvas.save();
        
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, offsetX, 0, null);
        }
        
        canvas.restore();

        bitmap = secondBitmap;

        if (curX < downX || ((!isStartInUpperHalf()) && (curX == downX))) {
            offsetX = 0 - downX + curX;
            if (offsetX <= 1 - viewWidth) {
                animating = false;
            }
        } else {
            offsetX = curX - downX;
            if (offsetX >= viewWidth - 1) {
                animating = false;
            }
        }

        // draw the next page
        canvas.save();
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, offsetX, 0, null);
        }

        canvas.restore();
    }

    /**
     * Method called by {@code GestureDetector} after calling the detectors
     * {@code onTouch} method. {@inheritDoc}
     */
    @Override
    public final boolean onFling(final MotionEvent event1, final MotionEvent event2, final float velocityX,
            final float velocityY) {
        boolean isFling = false;

        flipped = false;

        if (event1 != null && event2 != null) {
            // Pixels currently touched.
            float pixelsTouched = Math.abs((event1.getX() - event2.getX()));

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
     * {@code GestureDetector} method of the same name, after passing the method
     * the Android system produced. {@inheritDoc}
     */
    @Override
    public final boolean onScroll(final MotionEvent event1, final MotionEvent event2, final float distanceX,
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

}
