package com.jaltelio.QDReader.ui;

import com.jaltelio.QDReader.ui.view.BuyPageListener;

/**
 * Keeps the page indicator in step with the intro pager. Deselection needs no action.
 */
final class IntroPageListener implements BuyPageListener {

    IntroPageListener(IntroActivity activity) {
        this.activity = activity;
    }

    public final void onPageSelected(int position) {
    	activity.indicator.onPageSelected(position);
    }

    public final void onPageDeselected(int position) {
    }

    final IntroActivity activity;
}
