/*
 * Answers a retry request by calling the activity's handleBack.
 */
package com.jaltelio.QDReader.ui.v3;

import com.jaltelio.QDReader.ui.v3.view.Refreshable;

final class TextReadRefreshListener implements Refreshable {
    final TextReadActivity activity;

    TextReadRefreshListener(TextReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRetry() {
        activity.handleBack();
    }
}
