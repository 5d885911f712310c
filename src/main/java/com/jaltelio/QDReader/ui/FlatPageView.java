/*
 * Shows a page without any turning animation. onDraw fills the view and draws secondBitmap at the
 * origin, turns only schedule a redraw, and a drag only records where it began.
 */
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
    public final void abortScroll()
    {
    }

    @Override
    public final boolean isFlipping()
    {
        return false;
    }

    @Override
    public final void onDragStart(float fx, float fy)
    {
        mStartX = fx;
        mStartY = fy;
    }

    @Override
    public final void resetPosition()
    {
    }

    @Override
    public final void turnNext()
    {
        postInvalidate();
    }

    @Override
    public final void turnPrev()
    {
        postInvalidate();
    }

    @Override
    protected final void onDraw(Canvas canvas)
    {
        // The background fill is drawn first, so any area the bitmap does not cover still gets a
        // color.
        int canvasColor = -5592406;
        canvas.drawColor(canvasColor);
        Bitmap bitmap = secondBitmap;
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
    public final boolean isStartInUpperHalf()
    {
        // Despite the name, this compares the drag's start X with a third of the view width. With
        // viewWidth 900, any start left of 300 counts.
        return mStartX < (float)(viewWidth / 3);
    }

    @Override
    public final boolean handleTouch(MotionEvent event)
    {
        event.getAction();
        event.getAction();
        // Only a release triggers a redraw, and returning false leaves every event unconsumed.
        if (event.getAction() == MotionEvent.ACTION_UP)
            postInvalidate();
        return false;
    }
}
