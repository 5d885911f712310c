/*
 * Scrolls two page bitmaps vertically under drags and flings, drawing them one page apart over a
 * background. The gesture detector in handleTouch feeds onDown, onScroll and onFling, which set
 * startY and currentY; startTurnScroll and startSnapScroll then animate currentY through the
 * Scroller, and computeScroll copies its position back. onDraw turns currentY - startY into
 * offsets for firstBitmap and secondBitmap, shifted by anchorOffset and pageGap, and records them.
 * When a gesture or animation ends, those offsets go to renderer.scroll, whose result becomes
 * anchorOffset on the first draw after bitmapsSet is raised. pageSize and the local viewHeight
 * stay 0 until bindReadPageView is called.
 */
package com.jaltelio.QDReader.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.widget.Scroller;

import com.jaltelio.QDReader.ui.v3.TextReadActivity;

public final class ScrollPageView extends BasePageView
{

    /**
     * Absolute vertical fling speed from the last onFling; handleTouch resets it to 0 on lift, and
     * clampVelocity bases its cap on it.
     */
    private float velocity;
    
    /**
     * Screen height of the activity's read page view; isStartInUpperHalf compares startY with half
     * of it.
     */
    private int pageSize;

    /**
     * Shadows the inherited viewHeight, which the code reaches as super.viewHeight; this copy is
     * taken in bindReadPageView.
     */
    private int viewHeight;

    private Context context;
    
	Scroller scroller;
	
    /**
     * True from onDown until handleTouch sees ACTION_UP or ACTION_CANCEL.
     */
    private boolean touchDown;
    
    /**
     * With touchDown, lets computeScroll tell that an animation ended after the finger lifted.
     */
    private boolean dragging;
	
	/**
	 * Added to both page offsets in onDraw and subtracted again before renderer.scroll; also the
	 * height of the currentBitmap strip drawn over the background.
	 */
	float pageGap;
	
    /**
     * Last drawn offsets of the two pages, pageGap included; reset to 0 after each call to
     * renderer.scroll.
     */
    float nextOffset;

    float currentOffset;

    float targetOffset;
	
    float startY;
    
    float currentY;
    
    /**
     * Set in onDown and cleared when onDraw sees a page reach its end position, or by abortScroll,
     * onFinish or a settle.
     */
    boolean animating;
    
    private Bitmap currentBitmap;

    /**
     * Subtracted from both page offsets in onDraw; startTurnScroll folds it into its distances so
     * pages land aligned.
     */
    float anchorOffset;

    /**
     * Raised by computeScroll when an animation ends with no finger down; onDraw then settles once
     * and clears it.
     */
    private boolean pendingSettle;

    /**
     * Animates over a full page in 500 ms. Example: turnPrev sets startY and currentY to 0, the
     * upper-half branch runs, and currentY moves from 0 to the page height.
     */
    private void startSnapScroll()
    {
        if (isStartInUpperHalf())
        {
        	// Ends at currentY = startY + the page height, where onDraw's current page offset is
        	// exactly 0.
        	scroller.startScroll(0, (int)currentY, 0, super.viewHeight - (int)currentY + (int)startY, 500);
        }
        else
        {
    		// The +1 makes the end position land where onDraw's "<= 1" check stops the animation,
    		// so current page offset = startY - the page height + 1 - startY + the page height = 1.
    		scroller.startScroll(0, (int)currentY, 0, 0 - (int)currentY + (int)startY - super.viewHeight + 1, 500);
        }
    }
    
    // Limits the scroll distance according to the last fling velocity.
    private int clampVelocity(int currentVelocity)
    {
        // Despite its name this is a pixel limit. Example: viewHeight 1200 and velocity 2000 give
        // 200 + 1200 * 1000 / 3000 = 600; below 100 the limit is 0, so the pages do not move.
        int maxVelocity;
        if (velocity < 100F)
        {
            maxVelocity = 0;
        }
        else if (velocity < 1000F)
        {
            maxVelocity = viewHeight / 6;
        }
        else if (velocity < 3000F)
        {
            maxVelocity = viewHeight / 6 + (int)((viewHeight * (velocity - 1000F)) / 3000F);
        }
        else
        {
            maxVelocity = viewHeight;
        }
        // The limit applies in both directions and the sign is kept.
        if (currentVelocity > 0)
        {
            if (currentVelocity > maxVelocity)
            {
                currentVelocity = maxVelocity;
            }
        }
        else
        if (currentVelocity < -maxVelocity)
        {
            currentVelocity = -maxVelocity;
        }
        return currentVelocity;
    }

    private void startTurnScroll(boolean swipeNext)
    {
        // The four branches pick the end point from bottomHalf and swipeNext; swipeNext distances
        // just return currentY to startY.
        touchConsumed = swipeNext;
        if (bottomHalf)
        {
            if (!swipeNext)
            {
            	scroller.startScroll(0, (int)currentY, 0, clampVelocity((int)((startY - currentY) - viewHeight + anchorOffset - pageGap)), animDuration);
            }
            else
            {
            	scroller.startScroll(0, (int)currentY, 0, clampVelocity((int)(-currentY + startY)), animDuration);
            }
        }
        else
        if (!swipeNext)
        {
        	// Example: startY 300, currentY 500, viewHeight 1200, anchorOffset 0 and pageGap 20
        	// give 980, moving currentY to 1480, a displacement of 1180, before clamping.
        	scroller.startScroll(0, (int)currentY, 0, clampVelocity((int)((viewHeight - currentY + startY - anchorOffset) - pageGap)), animDuration);
        }
        else
        {
        	scroller.startScroll(0, (int)currentY, 0, clampVelocity((int)(startY - currentY)), animDuration);
        }
    }
    
    public ScrollPageView(Context context)
    {
        super(context);
		touchDown = false;
		dragging = false;
		pendingSettle = false;
        startY = 0.0F;
        currentY = 0.0F;
        pageGap = 20F;
        scroller = new Scroller(getContext());
        animating = false;
        this.context = context;
        animDuration = 2000;
    }
    
	@Override
	public final void turnNext()
    {
		// Placing both positions at the page height makes startSnapScroll take its lower-half
		// branch whenever that height is at least half of pageSize.
		startY = super.viewHeight;
        currentY = super.viewHeight;
        startSnapScroll();
        postInvalidate();
    }

	@Override
	public final void resetPosition()
    {
        startY = 0.0F;
        currentY = 0.0F;
    }

	@Override
	public final boolean isFlipping()
    {
        return animating;
    }

	@Override
	public final void onFinish()
    {
		abortScroll();
		dragging = false;
        animating = false;
		pendingSettle = false;
		// Settles the last drawn offsets exactly as handleTouch and onDraw do.
		targetOffset = renderer.scroll(nextOffset - pageGap, currentOffset - pageGap);
		nextOffset = 0.0F;
		currentOffset = 0.0F;
    }

    @Override
    public final void turnPrev()
    {
        startY = 0.0F;
        currentY = 0.0F;
        startSnapScroll();
        postInvalidate();
    }

	@Override
	public final float getOffsetFactor()
    {
        return startY;
    }	

	@Override
	public final int getDirection(float baseOffset, float localOffset)
    {
        // Example: startY 300 with localOffset 250 gives 1, with 350 gives 2, and with 310 gives
        // 0.
        return startY - localOffset > 20F ? 1 : localOffset - startY > 20F ? 2 : 0;
    }

    public final void setCurrentBitmap(Bitmap bitmap)
    {
        currentBitmap = bitmap;
    }

    @Override
    public final boolean isStartInUpperHalf()
    {
        // Integer division: pageSize 1201 compares against 600.
        return startY < pageSize / 2;
    }

    @Override
    public final void abortScroll()
    {
    	if (!scroller.isFinished())
        {
            scroller.abortAnimation();
        }
        animating = false;
    }

    @Override
    public final void onDragStart(float baseOffset, float localOffset)
    {
        startY = localOffset;
    }
	
	@Override
	public final boolean handleTouch(MotionEvent event)
    {
		gestureDetector.onTouchEvent(event);
        // The detector runs first, so onFling and
        // onSingleTapUp have set flipped and tapped before they are checked here.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
        {
            touchDown = false;
            // A plain drag settles at once; a fling keeps animating and settles later through
            // computeScroll and onDraw.
            if (!tapped && !flipped)
            {
				pendingSettle = false;
                dragging = false;
				// Subtracting pageGap removes the gap that onDraw added to both offsets. The
				// result is applied as anchorOffset on a later draw once bitmapsSet is set.
				targetOffset = renderer.scroll(nextOffset - pageGap, currentOffset - pageGap);
				nextOffset = 0.0F;
				currentOffset = 0.0F;
                animating = false;
            }
			else
			{
				flipped = false;
			}

            // A tap settles too, and on the next touch nothing remains displaced.
            if (tapped)
            {
                dragging = false;
                animating = false;
				pendingSettle = false;
				targetOffset = renderer.scroll(nextOffset - pageGap, currentOffset - pageGap);
				nextOffset = 0.0F;
				currentOffset = 0.0F;
            }
            velocity = 0.0F;
            tapped = false;
            flipped = false;
	    }
        return false;
    }
    
	public final void bindReadPageView()
    {
		// This needs the context to be a TextReadActivity. viewHeight copies the page height only at
		// this call.
		pageSize = ((TextReadActivity)context).readPageView.screenHeight;
        viewHeight = super.viewHeight;
    }

	@Override
	public final void computeScroll()
    {
        super.computeScroll();
		// When the scroller is finished, only a drag whose finger already lifted marks
		// pendingSettle.
		if (scroller.computeScrollOffset())
        {
			currentY = scroller.getCurrY();
            invalidate();
        }
        else
        if (!touchDown && dragging)
        {
            dragging = false;
            animating = false;
            pendingSettle = true;
        }
    }
	
	@Override
	public final boolean onDown(MotionEvent e)
    {
        animating = true;
        touchDown = true;
        dragging = true;
        // The half is judged from the existing startY, not from this touch's position.
        if (isStartInUpperHalf())
        {
            bottomHalf = false;
        }
        else
        {
            bottomHalf = true;
        }
        currentY = e.getY();
        touchConsumed = false;
        postInvalidate();
        return false;
    }
	
	@Override
	protected final void onDraw(Canvas canvas)
	{
        float currentOffsetY;
        float nextOffsetY;
        // bitmapsSet is consumed here, so anchorOffset changes only on the first draw after it is
        // raised.
        if (bitmapsSet)
        {
            anchorOffset = targetOffset;
            bitmapsSet = false;
        }
        canvas.drawColor(0xffaaaaaa);
        
        canvas.save();
        if (currentBitmap != null && !currentBitmap.isRecycled())
        {
            canvas.drawBitmap(currentBitmap, 0F, 0F, null);
        }
        canvas.restore();
        Bitmap pageBitmap = firstBitmap;
        // Position of the current page relative to the scroll start
        if (!(currentY < startY) && (isStartInUpperHalf() || currentY != startY))
        {
        	// Example: startY 0, currentY 400 and page height 1200 give -800; at -1 or above the
        	// scroll has reached its end.
        	currentOffsetY = currentY - startY - super.viewHeight;
        	if (currentOffsetY >= -1F)
            {
                animating = false;
            }
        }
        else
        {
        	// Example: startY 1200 and currentY 1000 give 1000; at 1 or below the scroll has
        	// reached its end.
        	currentOffsetY = 0F - startY + currentY + super.viewHeight;
        	if (currentOffsetY <= 1.0F)
            {
                animating = false;
            }
        }
        // Both pages get the same shift, so the current page always stays one page from the
        // second, which sits at the displacement itself.
        currentOffsetY -= anchorOffset;
        currentOffsetY += pageGap;
        currentOffset = currentOffsetY;
            
        canvas.save();
        if (pageBitmap != null && !pageBitmap.isRecycled())
        {
            canvas.drawBitmap(pageBitmap, 0F, currentOffsetY, null);
        }
        canvas.restore();
        Bitmap nextBitmap = secondBitmap;
        if (!(currentY < startY) && (isStartInUpperHalf() || currentY != startY))
        {
        	nextOffsetY = currentY - startY;
        	if (nextOffsetY >= viewHeight - 1)
            {
                animating = false;
            }
        }
        else
        {
        	nextOffsetY = 0F - startY + currentY;
            if (nextOffsetY <= 1 - viewHeight)
            {
                animating = false;
            }
        }
        // When enabled is false the second page rests at anchor and gap only.
        if (!enabled)
        {
            nextOffsetY = 0.0F;
        }
        nextOffsetY -= anchorOffset;
        nextOffsetY += pageGap;
        nextOffset = nextOffsetY;
            
        canvas.save();
        if (nextBitmap != null && !nextBitmap.isRecycled())
        {
        	canvas.drawBitmap(nextBitmap, 0F, nextOffsetY, null);
        }
        canvas.restore();
        canvas.save();
        if (bgBitmap != null && !bgBitmap.isRecycled())
        {
            // With no title bar offset, bgBitmap is bottom-aligned to the display and the top
            // pageGap strip of currentBitmap is redrawn over it.
            if (((TextReadActivity) context).readPageView.titleBarOffset == 0)
            {
                int vH = ((Activity)context).getWindowManager().getDefaultDisplay().getHeight() - bgBitmap.getHeight();
                canvas.drawBitmap(bgBitmap, 0F, vH, null);
                if (currentBitmap != null && !currentBitmap.isRecycled())
                {
                    Rect src = new Rect(0, 0, viewWidth, (int)pageGap);
                    Rect dst = new Rect(0, 0, viewWidth, (int)pageGap);
                    canvas.drawBitmap(currentBitmap, src, dst, null);
                }
            }
        }
        canvas.restore();
        // Runs once the finished animation has been drawn, passing the offsets recorded above.
        if (!touchDown && !animating && !dragging && pendingSettle)
        {
            pendingSettle = false;
            targetOffset = renderer.scroll(nextOffset - pageGap, currentOffset - pageGap);
			nextOffset = 0.0F;
			currentOffset = 0.0F;
        }
	}	
	
	@Override
	public final boolean onFling(MotionEvent event, MotionEvent event1, float velocityX, float velocityY)
    {
        boolean fling = true;
        flipped = false;
        // A null event returns false and leaves velocity and the scroller untouched.
        if (event == null || event1 == null)
        {
            fling = false;
        }
        else
        {
            // Needs vertical travel over 50 pixels and speed over 100; an upward fling always
            // turns, its direction set by bottomHalf.
            if (Math.abs(event.getY() - event1.getY()) > 50F && Math.abs(velocityY) > 100F)
            {
            	if (velocityY < 0.0F)
                {
                    velocity = Math.abs(velocityY);
                    flipped = true;
                    if (!bottomHalf)
                    {
                        startTurnScroll(true);
                    }
                    else
                    {
                        startTurnScroll(false);
                    }
                }
            	else if (velocityY > 0.0F)
                {
                    velocity = Math.abs(velocityY);
                    // A downward fling counts as swipeNext in the lower half and as the other
                    // direction in the upper half.
                    if (bottomHalf)
                    {
                        flipped = true;
                        startTurnScroll(true);
                    }
                    else if (velocityY > 100F && Math.abs(event.getY() - event1.getY()) > 50F)
                    {
                        flipped = true;
                        startTurnScroll(false);
                    }
                }
            }
            touchConsumed = false;
            invalidate();
        }
        return fling;
    }	

    @Override
    public final boolean onScroll(MotionEvent event, MotionEvent event1, float distanceX, float distanceY)
    {
        // Overwrites bottomHalf by direction: false when the finger is below startY, true
        // otherwise.
        currentY = event1.getY();
        if (currentY > startY)
        {
            bottomHalf = false;
        }
        else
        {
            bottomHalf = true;
        }
        postInvalidate();
        return false;
    }

	@Override
	public final boolean onSingleTapUp(MotionEvent e)
    {
        // Only flags the tap; handleTouch settles it on lift.
        tapped = true;
        return false;
    }
}
