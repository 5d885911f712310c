package com.jaltelio.QDReader.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

public final class FlatPageView extends BasePageView
{

    float mStartX;
    float mStartY;

    public FlatPageView(Context context)
    {
        super(context);
        mStartX = 0.1F;
        mStartY = 0.1F;
    }

    @Override
    public final void abortAnimation()
    {
    }

    @Override
    public final boolean isAnimating()
    {
        return false;
    }

    @Override
    public final void setStartPoint(float fx, float fy)
    {
        mStartX = fx;
        mStartY = fy;
    }

    @Override
    public final void resetPosition()
    {
    }

    @Override
    public final void startAnimation()
    {
        postInvalidate();
    }

    @Override
    public final void startAnimationReverse()
    {
        postInvalidate();
    }

    @Override
    protected final void onDraw(Canvas canvas)
    {
        int canvasColor = -5592406;
        canvas.drawColor(canvasColor);
        Bitmap bitmap = mNextBitmap;
        canvas.save();
        if (bitmap != null && !bitmap.isRecycled())
            canvas.drawBitmap(bitmap, 0.0F, 0.0F, null);
        canvas.restore();
    }

    @Override
    public final int getDirection(float f, float f1)
    {
        return 0;
    }

    @Override
    public final boolean isInFirstHalf()
    {
        return mStartX < (float)(mWidth / 3);
    }

    @Override
    public final boolean handleTouchEvent(MotionEvent event)
    {
        event.getAction();
        event.getAction();
        if (event.getAction() == 1)
            postInvalidate();
        return false;
    }
}
