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
    int mShadowColors[] = {};
    float mStartY;
    float mCurrentY;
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
        mShadowDrawable.setGradientType(0);
    }

    @Override
    public final void setStartPoint(float fx, float fy)
    {
        mStartY = fy;
    }

    private void startAutoScroll(int duration)
    {
        if (isInFirstHalf())
            mScroller.startScroll(0, (int)mCurrentY, 0, mHeight - (int)mCurrentY, duration);
        else
            mScroller.startScroll(0, (int)mCurrentY, 0, (0 - (int)mCurrentY + (int)mStartY) - mHeight, duration);
    }

    @Override
    public final void startAnimation()
    {
        mAnimating = true;
        float f = mHeight;
        mStartY = f;
        mCurrentY = f;
        startAutoScroll(mDuration);
        postInvalidate();
    }

    @Override
    public final void startAnimationReverse()
    {
        mAnimating = true;
        mStartY = 0.0F;
        mCurrentY = 0.0F;
        startAutoScroll(mDuration);
        postInvalidate();
    }

    @Override
    public final void abortAnimation()
    {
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
    public final boolean isAnimating()
    {
        return mAnimating;
    }

    private void drawForwardPage(Canvas canvas, Bitmap bm)
    {
        float f = 0.1F;
        if (mCurrentY <= mStartY && (!isInFirstHalf() || mCurrentY != mStartY));
        else
        {
            f = mCurrentY - mStartY - (float)mHeight;
            if ((int)f >= 0)
                mAnimating = false;
        }
        canvas.save();
        if (bm != null && !bm.isRecycled())
            canvas.drawBitmap(bm, 0.0F, f, null);
        if ((mCurrentY > mStartY || isInFirstHalf() && mCurrentY == mStartY) && mAnimating)
        {
            mShadowDrawable.setBounds(0, (int)f + mHeight - 1, mWidth, (int)f + mHeight + 20);
            mShadowDrawable.draw(canvas);
        }
        canvas.restore();
    }

    private void drawBackwardPage(Canvas canvas, Bitmap bm)
    {
        float f = 0.1F;
        if (mCurrentY >= mStartY && (isInFirstHalf() || mCurrentY != mStartY));
        else
        {
            f = mCurrentY - mStartY;
            if ((int)f <= 0 - mHeight)
                mAnimating = false;
        }
        canvas.save();
        if (bm != null && !bm.isRecycled())
            canvas.drawBitmap(bm, 0.0F, f, null);
        if ((mCurrentY < mStartY || !isInFirstHalf() && mCurrentY == mStartY) && mAnimating)
        {
            mShadowDrawable.setBounds(0, (int)f + mHeight - 1, mWidth, (int)f + mHeight + 20);
            mShadowDrawable.draw(canvas);
        }
        canvas.restore();
    }

    @Override
    protected final void onDraw(Canvas canvas)
    {
        canvas.drawColor(-5592406);
        if (mCurrentY < mStartY || !isInFirstHalf() && mCurrentY == mStartY)
        {
            drawForwardPage(canvas, mNextBitmap);
            drawBackwardPage(canvas, mCurrentBitmap);
        } else
        {
            drawBackwardPage(canvas, mCurrentBitmap);
            drawForwardPage(canvas, mNextBitmap);
        }
    }

    private void startFlip(boolean autoFinish)
    {
        mConsumed = autoFinish;
        if (mForward)
        {
            if (!autoFinish)
                mScroller.startScroll(0, (int)mCurrentY, 0, ((int)mStartY - (int)mCurrentY) - mHeight, mDuration);
            else
                mScroller.startScroll(0, (int)mCurrentY, 0, ((int)mStartY + -(int)mCurrentY) - 0, mDuration);
        } else
        if (!autoFinish)
            mScroller.startScroll(0, (int)mCurrentY, 0, mHeight - ((int)mCurrentY - (int)mStartY), mDuration);
        else
            mScroller.startScroll(0, (int)mCurrentY, 0, (int)mStartY - (int)mCurrentY, mDuration);
    }

    @Override
    public final void computeScroll()
    {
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
        if (isInFirstHalf())
            mForward = false;
        else
            mForward = true;
        mCurrentY = e.getY();
        mConsumed = false;
        postInvalidate();
        return false;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        mTurning = false;
        if (e1 == null || e2 == null)
            return false;
        if (Math.abs(e1.getY() - e2.getY()) > 50F)
        {
            if (velocityY < -50F)
            {
                mTurning = true;
                if (!mForward)
                    startFlip(true);
                else
                    startFlip(false);
            } else
            if (velocityY > 50F)
            {
                mTurning = true;
                if (mForward)
                    startFlip(true);
                else
                    startFlip(false);
            }
        }
        mFlingHandled = false;
        invalidate();
        return true;
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
        mCurrentY = e2.getY();
        if (mCurrentY > mStartY)
            mForward = false;
        else
            mForward = true;
        postInvalidate();
        return false;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e)
    {
        mSingleTapped = true;
        startFlip(false);
        postInvalidate();
        return false;
    }

    @Override
    public final int getDirection(float fx, float fy)
    {
        if (mStartY - fy > 20F)
            return 1;
        return fy - mStartY <= 20F ? 0 : 2;
    }

    @Override
    public final boolean handleTouchEvent(MotionEvent event)
    {
        mGestureDetector.onTouchEvent(event);
        VelocityTracker velocityTracker;
        float velocityX;
        float velocityY;
        if (mVelocityTracker == null)
            mVelocityTracker = VelocityTracker.obtain();
        mVelocityTracker.addMovement(event);
        if (event.getAction() == 1 || event.getAction() == 3)
        {
            if (!mSingleTapped && !mTurning && !mMoved && Math.abs(event.getY() - mStartY) > 50F)
            {
                velocityTracker = mVelocityTracker;
                velocityTracker.computeCurrentVelocity(1000, 50F);
                velocityY = velocityTracker.getYVelocity();
                velocityX = velocityTracker.getXVelocity();
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                if (Math.abs(velocityY) <= 10F && Math.abs(velocityX) <= 10F);
                else
                {
                    mTurning = false;
                    if (velocityY < -10F)
                    {
                        mTurning = true;
                        if (!mForward)
                            startFlip(true);
                        else
                            startFlip(false);
                    } else
                    if (velocityY > 10F)
                    {
                        if (mForward)
                        {
                            mTurning = true;
                            startFlip(true);
                        } else
                        {
                            mTurning = true;
                            startFlip(false);
                        }
                    }
                }
            }
            if (!mSingleTapped && !mTurning)
            {
                startFlip(true);
                invalidate();
            }
            mSingleTapped = false;
            mTurning = false;
            mMoved = false;
        }
        return mConsumed;
    }

    @Override
    public final boolean isInFirstHalf()
    {
        return mStartY < (float)(mHeight / 2);
    }
}
