/*
 * Shows two page bitmaps that slide vertically against each other: firstBitmap is offset by
 * mCurrentY - mStartY and secondBitmap by that minus viewHeight. Touch input reaches the gesture
 * callbacks through gestureDetector in handleTouch. Drags move mCurrentY directly, while taps,
 * flings and releases call startFlip, which drives mCurrentY through the Scroller that
 * computeScroll reads each frame. turnNext and turnPrev reset both Y values and animate a whole
 * page height without touch. mAnimating is what isFlipping reports; abortScroll clears it, and so
 * do the draw helpers once the moving page reaches its end.
 */
package com.jaltelio.QDReader.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.widget.Scroller;

public final class PageCurlView extends BasePageView
{
    GradientDrawable mShadowDrawable;
    /**
     * These are ARGB colors for the shadow strip, fading from half-transparent black to fully
     * transparent.
     */
    int mShadowColors[] = { 0x80000000, 0x00000000 };
    /**
     * This is the Y where the current drag or turn started, and every page offset and direction
     * test is measured from it.
     */
    float mStartY;
    /**
     * The pages follow this Y. onDown and onScroll set it from touch, and computeScroll sets it
     * from the Scroller.
     */
    float mCurrentY;
    /**
     * This is set on touch-down or a turn and stays true until abortScroll or a draw helper sees
     * the moving page reach its end. It also decides whether the shadow is drawn.
     */
    boolean mAnimating;
    Scroller mScroller;

    public PageCurlView(Context context)
    {
        super(context);
        mStartY = 0.1F;
        mCurrentY = 0.1F;
        mAnimating = false;
        mScroller = new Scroller(getContext());
        mShadowDrawable = new GradientDrawable(android.graphics.drawable.GradientDrawable.Orientation.TOP_BOTTOM, mShadowColors);
        // Type 0 is a linear gradient, so the shadow fades straight from top to bottom.
        mShadowDrawable.setGradientType(0);
    }

    @Override
    public final void onDragStart(float fx, float fy)
    {
        mStartY = fy;
    }

    private void startAutoScroll(int duration)
    {
        // The scroll ends at viewHeight when the start is in the upper half, otherwise at mStartY
        // - viewHeight. After turnNext both Ys equal viewHeight, so it scrolls to 0 and
        // firstBitmap's offset runs from 0 to -viewHeight, sliding it up and out.
        if (isStartInUpperHalf())
            mScroller.startScroll(0, (int)mCurrentY, 0, viewHeight - (int)mCurrentY, duration);
        else
            mScroller.startScroll(0, (int)mCurrentY, 0, (0 - (int)mCurrentY + (int)mStartY) - viewHeight, duration);
    }

    @Override
    public final void turnNext()
    {
        mAnimating = true;
        float f = viewHeight;
        mStartY = f;
        mCurrentY = f;
        startAutoScroll(animDuration);
        postInvalidate();
    }

    @Override
    public final void turnPrev()
    {
        mAnimating = true;
        // With both Ys at 0 and viewHeight above 1, isStartInUpperHalf is true. The scroll
        // therefore goes to viewHeight, and secondBitmap's offset runs from -viewHeight to 0,
        // sliding it down into place.
        mStartY = 0.0F;
        mCurrentY = 0.0F;
        startAutoScroll(animDuration);
        postInvalidate();
    }

    @Override
    public final void abortScroll()
    {
        // mCurrentY keeps whatever value the Scroller last gave it.
        if (!mScroller.isFinished())
            mScroller.abortAnimation();
        mAnimating = false;
    }

    @Override
    public final void resetPosition()
    {
        mCurrentY = 0.0F;
        mStartY = 0.0F;
    }

    @Override
    public final boolean isFlipping()
    {
        return mAnimating;
    }

    private void drawForwardPage(Canvas canvas, Bitmap bm)
    {
        float f = 0.1F;
        // The empty branch keeps the 0.1 offset while the drag moves up, or while it sits at a
        // lower-half start. In that case this page stays in place and only the other one moves.
        if (mCurrentY <= mStartY && (!isStartInUpperHalf() || mCurrentY != mStartY));
        else
        {
            // With viewHeight 800 and mStartY 700, mCurrentY 900 gives -600, leaving the page's
            // bottom 200 pixels visible. At 1500 the offset reaches 0, the page covers the view
            // and the animation ends.
            f = mCurrentY - mStartY - (float)viewHeight;
            if ((int)f >= 0)
                mAnimating = false;
        }
        canvas.save();
        if (bm != null && !bm.isRecycled())
            canvas.drawBitmap(bm, 0.0F, f, null);
        if ((mCurrentY > mStartY || isStartInUpperHalf() && mCurrentY == mStartY) && mAnimating)
        {
            // A 21-pixel strip starting at this page's bottom edge shades the page below it.
            mShadowDrawable.setBounds(0, (int)f + viewHeight - 1, viewWidth, (int)f + viewHeight + 20);
            mShadowDrawable.draw(canvas);
        }
        canvas.restore();
    }

    private void drawBackwardPage(Canvas canvas, Bitmap bm)
    {
        float f = 0.1F;
        if (mCurrentY >= mStartY && (isStartInUpperHalf() || mCurrentY != mStartY));
        else
        {
            // With mStartY 700, mCurrentY 300 draws the page 400 pixels up. With viewHeight 800 it
            // is fully gone at mCurrentY -100, which ends the animation.
            f = mCurrentY - mStartY;
            if ((int)f <= 0 - viewHeight)
                mAnimating = false;
        }
        canvas.save();
        if (bm != null && !bm.isRecycled())
            canvas.drawBitmap(bm, 0.0F, f, null);
        if ((mCurrentY < mStartY || !isStartInUpperHalf() && mCurrentY == mStartY) && mAnimating)
        {
            mShadowDrawable.setBounds(0, (int)f + viewHeight - 1, viewWidth, (int)f + viewHeight + 20);
            mShadowDrawable.draw(canvas);
        }
        canvas.restore();
    }

    @Override
    protected final void onDraw(Canvas canvas)
    {
        canvas.drawColor(-5592406);
        // The draw order puts the moving page on top: dragging up moves firstBitmap, so it is
        // drawn last; otherwise secondBitmap is drawn last.
        if (mCurrentY < mStartY || !isStartInUpperHalf() && mCurrentY == mStartY)
        {
            drawForwardPage(canvas, secondBitmap);
            drawBackwardPage(canvas, firstBitmap);
        } else
        {
            drawBackwardPage(canvas, firstBitmap);
            drawForwardPage(canvas, secondBitmap);
        }
    }

    private void startFlip(boolean autoFinish)
    {
        // The argument also becomes what handleTouch returns for the finishing event.
        touchConsumed = autoFinish;
        // With mStartY 700 and viewHeight 800: when bottomHalf is true, false scrolls to -100 and
        // true scrolls back to 700. Otherwise, false scrolls to 1500 and true scrolls back to 700.
        // So true returns the pages to where the drag began, and false completes the turn.
        if (bottomHalf)
        {
            if (!autoFinish)
                mScroller.startScroll(0, (int)mCurrentY, 0, ((int)mStartY - (int)mCurrentY) - viewHeight, animDuration);
            else
                mScroller.startScroll(0, (int)mCurrentY, 0, ((int)mStartY + -(int)mCurrentY) - 0, animDuration);
        } else
        if (!autoFinish)
            mScroller.startScroll(0, (int)mCurrentY, 0, viewHeight - ((int)mCurrentY - (int)mStartY), animDuration);
        else
            mScroller.startScroll(0, (int)mCurrentY, 0, (int)mStartY - (int)mCurrentY, animDuration);
    }

    @Override
    public final void computeScroll()
    {
        // While the Scroller runs, each pass copies its Y and requests another frame, so the pages
        // keep advancing until it finishes.
        super.computeScroll();
        if (mScroller.computeScrollOffset())
        {
            mCurrentY = mScroller.getCurrY();
            postInvalidate();
        }
    }

    @Override
    public final boolean onDown(MotionEvent e)
    {
        mAnimating = true;
        // The starting side picks the first flip direction, and onScroll later replaces it from
        // the actual drag direction.
        if (isStartInUpperHalf())
            bottomHalf = false;
        else
            bottomHalf = true;
        mCurrentY = e.getY();
        touchConsumed = false;
        postInvalidate();
        return false;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        flipped = false;
        if (e1 == null || e2 == null)
            return false;
        // This needs more than 50 pixels of vertical travel. Past that, a fast fling in the drag's
        // own direction completes the turn, and one against it returns the pages to the start.
        if (Math.abs(e1.getY() - e2.getY()) > 50F)
        {
            if (velocityY < -50F)
            {
                flipped = true;
                if (!bottomHalf)
                    startFlip(true);
                else
                    startFlip(false);
            } else
            if (velocityY > 50F)
            {
                flipped = true;
                if (bottomHalf)
                    startFlip(true);
                else
                    startFlip(false);
            }
        }
        // The method returns true even when no flip starts.
        needsScroll = false;
        invalidate();
        return true;
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
        mCurrentY = e2.getY();
        // bottomHalf is true when the finger is at or above the start, which means the drag is
        // moving up.
        if (mCurrentY > mStartY)
            bottomHalf = false;
        else
            bottomHalf = true;
        postInvalidate();
        return false;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e)
    {
        tapped = true;
        // A tap completes a turn in whatever direction bottomHalf currently holds.
        startFlip(false);
        postInvalidate();
        return false;
    }

    @Override
    public final int getDirection(float fx, float fy)
    {
        // Returns 1 when fy is more than 20 pixels above mStartY, 2 when it is more than 20 below,
        // and 0 otherwise.
        if (mStartY - fy > 20F)
            return 1;
        return fy - mStartY <= 20F ? 0 : 2;
    }

    @Override
    public final boolean handleTouch(MotionEvent event)
    {
        gestureDetector.onTouchEvent(event);
        VelocityTracker tracker;
        float velocityX;
        float velocityY;
        if (velocityTracker == null)
            velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(event);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
        {
            // Only a plain drag that moved more than 50 pixels from the start is judged by release
            // velocity. Taps, flings and long presses were already handled by their callbacks.
            if (!tapped && !flipped && !longPressed && Math.abs(event.getY() - mStartY) > 50F)
            {
                tracker = velocityTracker;
                // Velocity is measured in pixels per second and capped at 50, so the thresholds of
                // 10 below only separate slow releases from near-still ones.
                tracker.computeCurrentVelocity(1000, 50F);
                velocityY = tracker.getYVelocity();
                velocityX = tracker.getXVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                // A release slower than 10 on both axes starts nothing here and falls through to
                // the return-to-start step below.
                if (Math.abs(velocityY) <= 10F && Math.abs(velocityX) <= 10F);
                else
                {
                    flipped = false;
                    if (velocityY < -10F)
                    {
                        flipped = true;
                        if (!bottomHalf)
                            startFlip(true);
                        else
                            startFlip(false);
                    } else
                    if (velocityY > 10F)
                    {
                        if (bottomHalf)
                        {
                            flipped = true;
                            startFlip(true);
                        } else
                        {
                            flipped = true;
                            startFlip(false);
                        }
                    }
                    invalidate();
                }
            }
            // Any release that started no flip sends the pages back to the start, which also makes
            // touchConsumed true.
            if (!tapped && !flipped)
            {
                startFlip(true);
                invalidate();
            }
            // The flags are cleared so they do not carry into the next gesture.
            tapped = false;
            flipped = false;
            longPressed = false;
        }
        return touchConsumed;
    }

    @Override
    public final boolean isStartInUpperHalf()
    {
        // This uses integer halving, so with viewHeight 801 the split is at 400.
        return mStartY < (float)(viewHeight / 2);
    }
}
