package com.jaltelio.QDReader.ui.v3;

import com.jaltelio.QDReader.helper.DialogHelper;
import com.jaltelio.QDReader.ui.v3.view.ReadPageInfo;

final class TextReadCallback implements ReadPageInfo {
    final TextReadActivity activity;

    TextReadCallback(TextReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        // The page is reloaded first, then a dialog is shown for the book key.
        activity.readPageView.reload();
        DialogHelper.showDialog(activity.bookKey);
    }
}
