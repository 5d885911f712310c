/*
 * Dismisses the activity's popup window on touch, without consuming the event.
 */
package com.jaltelio.QDReader.ui;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.jaltelio.QDReader.util.DialogHelper;

final class HelpPopupTouchListener implements android.view.View.OnTouchListener {
    final TextReadActivity activity;

    HelpPopupTouchListener(TextReadActivity textreadactivity) {
        activity = textreadactivity;
    }

    public final boolean onTouch(View view, MotionEvent motionevent) {
        int i = (int)motionevent.getX();
        int j = (int)motionevent.getY();
        // the rect is empty, so every touch dismisses the popup
        Rect rect = new Rect();
        if (!rect.contains(i, j))
            DialogHelper.dismiss(activity.popupWindow);
        // Returning false leaves the event unconsumed, so the touched view still handles it.
        return false;
    }
}
