/*
 * The pull-to-refresh view calls this in three stages. Start shows a toast naming the category.
 * Check asks the category adapter whether an update is allowed and syncs the shelf. End reloads
 * and redraws the shelf, then records a SyncBookCase event.
 */
package com.jaltelio.QDReader.ui.view;

import android.widget.Toast;

import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.v3.view.OnRefreshListener;

/**
 * Pull-to-refresh callbacks of a shelf in list form; the same steps as BookcaseRefreshListener
 * does for the grid form.
 */
final class RefreshListener implements OnRefreshListener {
    final BookShelfView outer;

    RefreshListener(BookShelfView shelfView) {
        outer = shelfView;
    }

    @Override
    public final void onRefreshStart() {
        BaseActivity activity = outer.activity;
        activity.toastHelper.showMessage(activity, "开始更新" + outer.category.name, Toast.LENGTH_SHORT);
    }

    @Override
    public final void onRefreshCheck() {
        // Only a category the adapter allows is synced; otherwise the refresh ends with the books
        // already shown.
        if (outer.shelfConfig.activity.categoryAdapter.checkUpdateAllowed(outer.category))
            outer.shelfConfig.activity.categoryAdapter.syncBookCase(outer.category);
    }

    @Override
    public final void onRefreshEnd() {
        // The books are queried again before the empty view and the adapter are updated, so both
        // reflect the synced list.
        outer.queryBooks();
        outer.updateEmptyView();
        BookShelfView.notifyAdapterOf(outer);
        BaseActivity activity = outer.activity;
        activity.toastHelper.showMessage(activity, "【" + outer.category.name + "】作品更新信息获取完毕",
                Toast.LENGTH_SHORT);
        activity.trackEvent("", "", "", "SyncBookCase", outer.category.id + "",
                String.valueOf(activity.app.getQDUserId()));
    }
}
