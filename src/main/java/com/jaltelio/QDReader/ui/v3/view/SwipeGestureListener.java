/*
 * Gesture listener for the directory panel that acts only on flings; every other callback returns
 * false or does nothing, so taps, scrolls and long presses pass through unhandled.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class SwipeGestureListener implements GestureDetector.OnGestureListener
{

	SwipeGestureListener(ChapterDownloadActivity chapterdownloadactivity)
	{
		outer = chapterdownloadactivity;
	}

	final ChapterDownloadActivity outer;

	@Override
	public final boolean onDown(MotionEvent motionevent)
	{
		return false;
	}

	// A fast right-to-left swipe closes the directory.
	@Override
	public final boolean onFling(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1)
	{
		// Needs both events, a leftward move over 200, vertical drift under 200 and horizontal
		// speed over 200; e.g. x from 500 to 250, y change 40, velocity -900 passes. True makes
		// the panel cancel the touch.
		if(motionevent != null && motionevent1 != null && motionevent.getX() - motionevent1.getX() > 200F && Math.abs(motionevent.getY() - motionevent1.getY()) < 200F && Math.abs(f) > 200F)
		{
			outer.activity.handleBack();
			return true;
		} else
		{
			return false;
		}
	}

	@Override
	public final void onLongPress(MotionEvent motionevent)
	{
	}

	@Override
	public final boolean onScroll(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1)
	{
		return false;
	}

	@Override
	public final void onShowPress(MotionEvent motionevent)
	{
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent motionevent)
	{
		return false;
	}
}
