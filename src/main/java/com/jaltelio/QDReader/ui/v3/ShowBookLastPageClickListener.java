/*
 * Routes clicks on the book page's header views. The back view finishes the activity, and each of
 * the four tab views selects a screen on the activity's tabSwitcher.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;

import com.jaltelio.QDReader_C1460788.R;

final class ShowBookLastPageClickListener implements View.OnClickListener {
    final ShowBookLastPageActivity activity;

    ShowBookLastPageClickListener(ShowBookLastPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.bookstore_back) {
            activity.finish();
        } else if (view.getId() == R.id.showbook_lastpage) {
            // Screens are numbered 0 to 3 in the same order as the indexes
            // ShowBookLastPageTabListener loads; any other view id is ignored.
            activity.tabSwitcher.setCurrentScreen(0);
        } else if (view.getId() == R.id.showbook_forum) {
            activity.tabSwitcher.setCurrentScreen(1);
        } else if (view.getId() == R.id.showbook_recommend) {
            activity.tabSwitcher.setCurrentScreen(2);
        } else if (view.getId() == R.id.showbook_evaluate) {
            activity.tabSwitcher.setCurrentScreen(3);
        }
    }
}
