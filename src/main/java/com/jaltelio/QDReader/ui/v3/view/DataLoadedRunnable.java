/*
 * Shows a message dialog titled "提示" with a single confirm button on the buy chapter view's
 * activity, unless that activity is finishing. The static getOuter gives code that holds only this
 * runnable a way to reach the owning view.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.app.AlertDialog;

final class DataLoadedRunnable implements Runnable {
    private final String message;

    static BuyChapterView getOuter(DataLoadedRunnable runnable) {
        return runnable.outer;
    }

    DataLoadedRunnable(BuyChapterView buyChapterView, String message) {
        this.outer = buyChapterView;
        this.message = message;
    }

    final BuyChapterView outer;

    @Override
    public final void run() {
        if (!outer.activity.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(outer.activity);
            builder.setMessage(message);
            builder.setTitle("提示");
            builder.setPositiveButton("确认", new ConfirmClickListener(this));
            builder.show();
        }
    }
}
