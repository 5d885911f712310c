package com.jaltelio.QDReader.ui.v3;

import com.jaltelio.QDReader.util.DialogHelper;
import com.jaltelio.QDReader.ui.v3.view.ReadPageInfo;

final class TextReadCallback implements ReadPageInfo {
    final TextReadActivity activity;

    TextReadCallback(TextReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete() {
        // The page is redrawn first, then the update dialog is closed.
        activity.readPageView.refreshPageView();
        DialogHelper.dismiss(activity.progressDialog);
    }
}
