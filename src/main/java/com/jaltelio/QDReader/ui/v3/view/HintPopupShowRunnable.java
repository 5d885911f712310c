/*
 * Runnable that starts the praise hint's bounce animation and then shows the hint's popup window
 * over the reader's page flip view. Any exception from either step is printed and swallowed.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.Gravity;
import android.widget.PopupWindow;

/**
 * 显示提示弹出窗口的 Runnable
 */
final class HintPopupShowRunnable implements Runnable {
    HintPopupShowRunnable(ReadView readView, PraiseHintView hint, PopupWindow hintWindow) {
        this.owner = readView;
        this.hintView = hint;
        this.popupWindow = hintWindow;
    }

    final ReadView owner;
    private final PraiseHintView hintView;
    private final PopupWindow popupWindow;

    @Override
    public final void run() {
        try {
            hintView.playAnimation();
            // Gravity anchors the popup to the bottom centre, and the flip view's left and top are
            // passed as offsets from that anchor.
            popupWindow.showAtLocation(owner.pageFlipView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                    owner.pageFlipView.getLeft(), owner.pageFlipView.getTop());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
