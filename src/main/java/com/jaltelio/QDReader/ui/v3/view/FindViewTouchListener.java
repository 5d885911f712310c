package com.jaltelio.QDReader.ui.v3.view;

import android.view.MotionEvent;
import android.view.View;

final class FindViewTouchListener implements View.OnTouchListener {
    FindViewTouchListener(FindView findview) {
        outer = findview;
    }

    final FindView outer;

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {
        // The search screen opens when the finger lifts, and that event is
        // consumed.
        if (motionevent.getAction() == MotionEvent.ACTION_UP) {
            FindView.openSearch(outer);
            return true;
        } else {
            return false;
        }
    }
}
