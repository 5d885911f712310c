/*
 * Keeps the intro page indicator in step with the pager. Each onGetButtonRelated call forwards its
 * position to the indicator, and deselection does nothing.
 */
package com.jaltelio.QDReader.ui;

import android.view.View;

import com.jaltelio.QDReader.ui.view.BuyPageListener;

final class IntroPageListener implements BuyPageListener {

    IntroPageListener(IntroActivity activity) {
        this.activity = activity;
    }

    public final void onGetButtonRelated(int position, View view) {
    	activity.indicator.onPageSelected(position);
    }

    public final void onPageDeselected(int position) {
    }

    final IntroActivity activity;
}
