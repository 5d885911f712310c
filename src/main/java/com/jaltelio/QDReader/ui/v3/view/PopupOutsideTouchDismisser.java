/*
 * Touch listener that dismisses the given popup window through DialogHelper on any touch. It
 * returns false, so the touch is not consumed and still reaches the view's usual handling.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 弹出窗口触摸监听器
 * 触摸时关闭弹出窗口
 */
final class PopupOutsideTouchDismisser implements View.OnTouchListener {
    PopupOutsideTouchDismisser(ReadView main, PopupWindow hintWindow) {
        this.owner = main;
        this.popupWindow = hintWindow;
    }

    final ReadView owner;
    private final PopupWindow popupWindow;

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        com.jaltelio.QDReader.util.DialogHelper.dismiss(popupWindow);
        return false;
    }
}
