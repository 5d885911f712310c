/*
 * Touch listener for the main view that does nothing and returns false, so it never consumes a
 * touch.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.MotionEvent;
import android.view.View;

final class MainViewTouchListener implements View.OnTouchListener {
    MainViewTouchListener(MainView mainView) {
        this.mainView = mainView;
    }

    final MainView mainView;

    @Override
    public final boolean onTouch(View v, MotionEvent event) {

        return false;
    }
}
