/*
 * Supplies the TransitionListener that, once the finish animation ends, makes the reading activity
 * use the platform's slide-in-left and slide-out-right transition.
 */
package com.jaltelio.QDReader.ui;

import com.jaltelio.QDReader.util.TransitionListener;

final class ActivityTransitionCallback implements TransitionListener {
    final TextReadActivity activity;

    ActivityTransitionCallback(TextReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFinishAnimation() {
        activity.overridePendingTransition(android.R.anim.slide_in_left,
                android.R.anim.slide_out_right);
    }
}
