/*
 * Dismisses the given popup through DialogHelper whenever the view it is attached to is touched.
 * Returning false leaves the event unconsumed, so the view still processes it.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 触摸时关闭弹出窗口
 */
final class PopupOutsideTouchListener implements View.OnTouchListener {
    PopupOutsideTouchListener(ReadView v3View, PopupWindow popup) {
        this.owner = v3View;
        this.popupWindow = popup;
    }

    final ReadView owner;
    private final PopupWindow popupWindow;

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        com.jaltelio.QDReader.util.DialogHelper.dismiss(popupWindow);
        return false;
    }
}
