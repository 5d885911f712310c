/*
 * Reacts to a tab button by recording it as the current tab and then loading that tab's content
 * view. Indexes 0 to 3 map to the last page, forum, recommendations and evaluations.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;

import com.jaltelio.QDReader.ui.view.BuyPageListener;

final class ShowBookLastPageTabListener implements BuyPageListener {
    final ShowBookLastPageActivity activity;

    ShowBookLastPageTabListener(ShowBookLastPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGetButtonRelated(int index, View view) {
        // The tab is recorded before loading, so an index outside 0 to 3 still becomes the current
        // tab but loads nothing.
        ShowBookLastPageActivity.setCurrentTab(activity, index);
        if (index == 0) {
            activity.lastPageView.showLastPage(activity.bookId);
        } else if (index == 1) {
            activity.forumView.load();
        } else if (index == 2) {
            activity.recommendView.loadData();
        } else if (index == 3) {
            activity.evaluateView.startRefreshThread();
        }
    }

    public final void onTabReselected(int index) {
    }
}
