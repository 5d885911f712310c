package com.jaltelio.QDReader.ui.view;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.ui.MainGroupActivity;

/**
 * The button of an empty shelf in list form: the finished-books shelf (-2) leads to the store's
 * finished page, a local shelf to the file browser.
 */
final class EmptyButtonClickListener implements View.OnClickListener {
    final BookShelfView outer;

    EmptyButtonClickListener(BookShelfView shelfView) {
        outer = shelfView;
    }

    @Override
    public final void onClick(View view) {
        if (outer.category.id == -2) {
            Intent intent = new Intent();
            intent.setClass(outer.activity, MainGroupActivity.class);
            intent.putExtra("MainScreen", 1);
            intent.putExtra("ScreenIndex", 3);
            outer.activity.startActivity(intent);
        } else {
            outer.shelfConfig.openFileBrowser(outer.category.id);
        }
    }
}
