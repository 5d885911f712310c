/*
 * Touch listener holding a popup window. It always returns false, so it never consumes the touch
 * and the view's own handling still runs.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

final class PopupTouchListener implements View.OnTouchListener {
    private final PopupWindow popup;
    final BookStore_UserCenter_Profile outer;

    PopupTouchListener(BookStore_UserCenter_Profile bookStore_UserCenter_Profile, PopupWindow popupWindow) {
        this.outer = bookStore_UserCenter_Profile;
        this.popup = popupWindow;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && this.popup != null && this.popup.isShowing()) {
        }
        return false;
    }
}
