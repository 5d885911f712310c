/*
 * Runnable that shows a popup anchored at the bottom centre of the reader's page flip view, with
 * the view's left and top used as offsets. Any exception thrown while showing it is printed and
 * swallowed.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.Gravity;
import android.widget.PopupWindow;

/**
 * 运行时显示弹出窗口的 Runnable
 */
final class PopupShowRunnable implements Runnable {
    PopupShowRunnable(ReadView readView, PopupWindow popup) {
        this.owner = readView;
        this.popupWindow = popup;
    }

    final ReadView owner;
    private final PopupWindow popupWindow;

    @Override
    public final void run() {
        try {
            popupWindow.showAtLocation(owner.pageFlipView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                    owner.pageFlipView.getLeft(), owner.pageFlipView.getTop());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
