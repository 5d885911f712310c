/*
 * Reacts to the pull-to-refresh list of a BookcaseThumbView. It shows a toast when refresh begins
 * and syncs the category when the check step allows it. When refresh ends it reloads the shelf's
 * books, refreshes the empty view and list, shows a completion toast and sends a tracking event.
 */
package com.jaltelio.QDReader.ui.view;

import android.widget.Toast;

import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.v3.view.OnRefreshListener;

final class BookcaseRefreshListener implements OnRefreshListener {
    final BookcaseThumbView outer;

    BookcaseRefreshListener(BookcaseThumbView thumbView) {
        outer = thumbView;
    }

    @Override
    public final void onRefreshStart() {
        BaseActivity activity = outer.activity;
        activity.toastHelper.showMessage(activity,
                "开始更新" + outer.bookcaseInfo.name,
                Toast.LENGTH_SHORT);
    }

    @Override
    public final void onRefreshCheck() {
        // Syncing runs only when the category adapter allows an update for this shelf; otherwise
        // the check step does nothing.
        if (outer.config.activity.categoryAdapter.checkUpdateAllowed(outer.bookcaseInfo))
            outer.config.activity.categoryAdapter.syncBookCase(outer.bookcaseInfo);
    }

    @Override
    public final void onRefreshEnd() {
        outer.loadBooks();
        outer.updateEmptyView();
        outer.notifyAdapter();
        BaseActivity activity = outer.activity;
        String name = outer.bookcaseInfo.name;
        activity.toastHelper.showMessage(activity,
                "【" + name + "】作品更新信息获取完毕",
                Toast.LENGTH_SHORT);
        outer.activity.trackEvent("", "", "", "SyncBookCase",
                outer.bookcaseInfo.id + "",
                String.valueOf(outer.activity.app.getQDUserId()));
    }
}
