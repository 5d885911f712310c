/*
 * Reacts only to a leftward fling, which calls the activity's handleBack, and declines every other
 * gesture. Only that fling makes BookDirectoryView.dispatchTouchEvent cancel the event.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class DirectoryGestureListener implements GestureDetector.OnGestureListener {
    final BookDirectoryView owner;

    DirectoryGestureListener(BookDirectoryView view) {
        owner = view;
    }

    @Override
    public final  boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2,
            float velocityX, float velocityY) {
        // Needs a leftward move of over 200 pixels, vertical drift under 200 and horizontal speed
        // over 200 per second. Moving from x 500 to x 250 is 250 pixels left and qualifies; a
        // rightward move gives a negative difference and never qualifies.
        if (e1 != null && e2 != null
                && e1.getX() - e2.getX() > 200
                && Math.abs(e1.getY() - e2.getY()) < 200
                && Math.abs(velocityX) > 200) {
            owner.activity.handleBack();
            return true;
        }

        return false;
    }

    @Override
    public final void onLongPress(MotionEvent e) {
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2,
            float distanceX, float distanceY) {
        return false;
    }

    @Override
    public final void  onShowPress(MotionEvent e) {
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        return false;
    }
}
